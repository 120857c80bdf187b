package com.privera.android.horque;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app in Robolectric, its host here, and plays the native engine: each line of the
 * file named by -Dcommands is one command.
 *   WHAT arg0 arg1 …       a native message, sent through HorqueActivity.SendMessage; true/false
 *                          is a boolean, 12 an int, 1.5 a float, anything else (or "quoted") a string
 *   @Method arg …          the engine calling an activity method (GetAdvertisingId,
 *                          onRequestPermissionsResult 200 a,b 0,-1, onActivityResult 666 10001 -)
 *   !pkg.Class.method arg … a stand-in's operator entry (args typed by its parameters)
 *   <back                  the user presses back
 *   %screen | %tap VIEW | %type VIEW TEXT | %ime VIEW ACTION | %link VIEW | %copy VIEW
 *   %scroll top|bottom | %network on|off | %date Y M D | %dialog | %orientation land|port
 *   %permissions grant|deny …  the person's answer to each permission that the app asked for
 *                          the user on the screen on top; VIEW is an id name or a shown text
 * The game starts at the first line that is not an operator entry, so the entries before it set
 * the stand-ins up for the start.
 * It runs the main looper after each, starts what the app asks to start, and prints everything
 * that reaches the native engine (<-), and the stand-ins' log lines (..).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Launcher {
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private int printedNative = 0;
	private int printedLog = 0;
	private int toasts = 0;
	private ShadowActivity.PermissionsRequest shownRequest;

	@Test
	public void run() throws Exception {
		String file = System.getProperty("commands");
		for (String line : Files.readAllLines(Paths.get(file))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			List<String> words = new ArrayList<>();
			List<Boolean> quoted = new ArrayList<>();
			Matcher m = TOKEN.matcher(line);
			while (m.find()) {
				words.add(m.group(1) != null ? m.group(1) : m.group(2));
				quoted.add(m.group(1) != null);
			}
			String head = words.remove(0);
			quoted.remove(0);
			if (screens.isEmpty() && !head.startsWith("!")) {
				Screen.installViewer(RuntimeEnvironment.getApplication());
				screens.add(Robolectric.buildActivity(HorqueActivity.class).setup());
				settle();
			}
			if (head.startsWith("!")) {
				int dot = head.lastIndexOf('.');
				call(Class.forName(head.substring(1, dot)), null, head.substring(dot + 1), words);
			} else if (head.startsWith("@")) {
				call(top().getClass(), top(), head.substring(1), words);
			} else if (head.equals("<back")) {
				Dialog shown = ShadowDialog.getLatestDialog();
				if (shown != null && shown.isShowing()) {
					shown.onBackPressed();
				} else {
					top().onBackPressed();
					if (top().isFinishing())
						screens.remove(screens.size() - 1).pause().stop().destroy();
				}
			} else if (head.startsWith("%")) {
				ui(head.substring(1), words);
			} else {
				Object[] args = new Object[words.size()];
				for (int i = 0; i < args.length; i++)
					args[i] = quoted.get(i) ? words.get(i) : typed(words.get(i));
				HorqueActivity.SendMessage(head, 0, args);
			}
			settle();
		}
	}

	/** The person's side of the screen on top. */
	private void ui(String action, List<String> words) throws Exception {
		Activity a = top();
		switch (action) {
			case "screen":
				System.out.print(Screen.dump(a));
				if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
					ui("dialog", words);
				return;
			case "permissions": {
				ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
				int[] answers = new int[asked.requestedPermissions.length];
				for (int i = 0; i < answers.length; i++) {
					if (words.get(i).equals("grant"))
						shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions[i]);
					else
						answers[i] = PackageManager.PERMISSION_DENIED;
				}
				a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
				return;
			}
			case "tap": Screen.find(a, words.get(0)).performClick(); return;
			case "type": ((TextView) Screen.find(a, words.get(0))).setText(words.get(1)); return;
			case "ime": ((TextView) Screen.find(a, words.get(0))).onEditorAction(Integer.parseInt(words.get(1))); return;
			case "link": Screen.tapLink((TextView) Screen.find(a, words.get(0))); return;
			case "copy":
				System.out.println("  chose " + Screen.chooseFromContextMenu(Screen.find(a, words.get(0))) + ", clipboard: "
						+ ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
				return;
			case "scroll":
				RecyclerView list = Screen.list(a);
				list.smoothScrollToPosition(words.get(0).equals("top") ? 0 : list.getAdapter().getItemCount() - 1);
				return;
			case "network": Screen.network(a, words.get(0).equals("on")); return;
			case "date": {
				DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
				d.updateDate(Integer.parseInt(words.get(0)), Integer.parseInt(words.get(1)) - 1, Integer.parseInt(words.get(2)));
				d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				return;
			}
			case "dialog": {
				Dialog d = ShadowDialog.getLatestDialog();
				System.out.println("  dialog: " + (d == null ? "none" : Screen.describe(d.getWindow().getDecorView())));
				return;
			}
			case "orientation": RuntimeEnvironment.setQualifiers(words.get(0)); return;
			default: throw new IllegalArgumentException("unknown action %" + action);
		}
	}

	private Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	private static Object typed(String w) {
		if (w.equals("true") || w.equals("false"))
			return Boolean.valueOf(w);
		if (w.matches("-?\\d+"))
			return Integer.valueOf(w);
		if (w.matches("-?\\d+\\.\\d+"))
			return Float.valueOf(w);
		return w;
	}

	private static Object convert(String w, Class<?> type) {
		if (w.equals("-"))
			return null;
		if (type == int.class) return Integer.parseInt(w);
		if (type == long.class) return Long.parseLong(w);
		if (type == float.class) return Float.parseFloat(w);
		if (type == boolean.class) return Boolean.parseBoolean(w);
		if (type == String[].class) return w.split(",");
		if (type == int[].class) {
			String[] parts = w.split(",");
			int[] values = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
				values[i] = Integer.parseInt(parts[i]);
			return values;
		}
		return w;
	}

	private void call(Class<?> cls, Object target, String name, List<String> words) throws Exception {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				Class<?>[] types = method.getParameterTypes();
				boolean varargs = method.isVarArgs();
				if (!method.getName().equals(name) || (varargs ? words.size() < types.length - 1 : words.size() != types.length))
					continue;
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					if (varargs && i == types.length - 1) {
						List<String> rest = words.subList(i, words.size());
						args[i] = rest.toArray(new String[0]);
					} else {
						args[i] = convert(words.get(i), types[i]);
					}
				}
				method.setAccessible(true);
				Object result = method.invoke(target, args);
				if (method.getReturnType() != void.class) {
					settle();
					System.out.println("  = " + result);
				}
				return;
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + name + " with " + words.size() + " arguments");
	}

	/** Runs the main looper, gives background work and drawing a moment, starts asked-for screens, prints. */
	private void settle() throws Exception {
		for (int round = 0; round < 3 && !screens.isEmpty(); round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Intent next;
			while ((next = shadowOf(top()).getNextStartedActivity()) != null) {
				System.out.println("  started " + next);
				Class<?> screen = next.getComponent() == null || !next.getComponent().getPackageName().equals(top().getPackageName())
						? null : Class.forName(next.getComponent().getClassName());
				if (screen != null && Activity.class.isAssignableFrom(screen))
					screens.add(Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup());
			}
		}
		ShadowActivity.PermissionsRequest asked = screens.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
		if (asked != null && asked != shownRequest) {
			shownRequest = asked;
			System.out.println("  asks for " + String.join(", ", asked.requestedPermissions) + " (request " + asked.requestCode + ")");
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; printedLog < logs.size(); printedLog++) {
			ShadowLog.LogItem item = logs.get(printedLog);
			if (item.type >= Log.DEBUG && !item.tag.matches("NativeBindings|LifecycleMonitor|WindowOnBackDispatcher|OverlayConfig|VRI.*|AutofillManager"))
				System.out.println("  .. " + item.tag + ": " + item.msg);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + toast);
		}
		for (; printedNative < NativeBindings.received.size(); printedNative++)
			System.out.println("  <- " + NativeBindings.received.get(printedNative));
	}
}
