package com.privera.android.horque;

/**
 * Base of the bridges to SDKs that this build leaves out; their entry points do nothing.
 */
public class HorqueSDKStub {
}
