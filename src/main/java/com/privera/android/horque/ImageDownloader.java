package com.privera.android.horque;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image to a file on a background thread, then tells native code with
 * DOWNLOAD_IMAGE_FINISHED (success, path, selector), as a cached picture does.
 */
public class ImageDownloader {

	public void download(final String url, final File file, final String selector) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setInstanceFollowRedirects(true);
					// HttpURLConnection follows no redirect to another protocol (http to https),
					// so such a Location is followed here.
					for (int hops = 0; hops < 5 && connection.getResponseCode() / 100 == 3; hops++) {
						URL next = new URL(connection.getURL(), connection.getHeaderField("Location"));
						connection.disconnect();
						connection = (HttpURLConnection) next.openConnection();
					}
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = connection.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1)
							out.write(buffer, 0, n);
						out.close();
						in.close();
						success = true;
					}
					connection.disconnect();
				} catch (Exception e) {
					Log.e("Horque", "Image download failed: " + url, e);
					file.delete();
				}
				NativeBindings.SendNativeMessage("DOWNLOAD_IMAGE_FINISHED", new Object[]{success, file.getPath(), selector});
			}
		}).start();
	}
}
