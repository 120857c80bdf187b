// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
