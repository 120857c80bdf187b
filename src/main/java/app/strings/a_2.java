package app.strings;

import android.app.Application;

import com.helpshift.exceptions.InstallException;

import java.util.Map;

import g6.d_2;

/**
 * Helpshift's install entry: a() takes the support API to install, b() checks the credentials
 * and installs it with them.
 */
public class a_2 {
	private static d_2 api = null;

	public static void a(d_2 supportApi) {
		api = supportApi;
	}

	public static void b(Application application, String apiKey, String domain, String appId,
			Map<String, Object> config) throws InstallException {
		if (api == null)
			throw new InstallException("no support API to install");
		if (isBlank(apiKey) || isBlank(appId) || isBlank(domain) || !domain.matches("[\\w.-]+\\.\\w+"))
			throw new InstallException("apiKey, domain and appId must be valid");
		api.install(application, apiKey, domain, appId, config);
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
