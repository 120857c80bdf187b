/*
 * Walks a window's view tree, keeping only the views that are shown, to find views by resource id
 * name or by text and to print screens as lines of text. find, describe and dump all start from
 * shown(), so a hidden view and everything under it never match and are never printed. The other
 * helpers act as a person or the system would: tapping a link, choosing a context menu item,
 * adding a viewer for web pages and files, and switching the network.
 */
package com.privera.android.horque;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Finds, reads and works the views of a screen as a person would, for the launcher and tests. */
public final class Screen {
	private Screen() {
	}

	static List<View> shown(View root) {
		// The list is filled depth-first with each parent before its children, so find returns the
		// earliest match in tree order.
		List<View> views = new ArrayList<>();
		collect(root, views);
		return views;
	}

	private static void collect(View v, List<View> out) {
		// isShown is false when the view or any of its ancestors is not visible, so a hidden group
		// cuts off its whole subtree.
		if (!v.isShown())
			return;
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	static String name(View v) {
		// An id of 0 or below, such as View.NO_ID, gives an empty name; a positive id with no
		// resource entry makes getResourceEntryName throw, and safeName turns that into an empty
		// name.
		return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
	}

	/** The first shown view with that id name, or else showing that text. */
	static View find(Activity activity, String key) {
		View root = activity.getWindow().getDecorView();
		// Id names are tried on every shown view before any text is, so a key that is both one
		// view's id name and another view's text finds the view with that id.
		for (View v : shown(root))
			if (v.getId() > 0 && key.equals(safeName(v)))
				return v;
		for (View v : shown(root))
			if (v instanceof TextView && key.equals(((TextView) v).getText().toString()))
				return v;
		throw new AssertionError("nothing shows " + key + "\n" + dump(activity));
	}

	private static String safeName(View v) {
		try {
			return name(v);
		} catch (RuntimeException e) {
			return "";
		}
	}

	static RecyclerView list(Activity activity) {
		return (RecyclerView) find(activity, "hs__messagesList");
	}

	/** The texts of each shown row of the conversation. */
	static List<String> rows(Activity activity) {
		RecyclerView list = list(activity);
		List<String> rows = new ArrayList<>();
		// Only the current children are read, which are the rows laid out now, not every adapter
		// item.
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(describe(list.getChildAt(i)));
		return rows;
	}

	/** A view's shown texts and marks: [id] for a control, (progress) for a spinner. */
	static String describe(View view) {
		StringBuilder s = new StringBuilder();
		for (View v : shown(view)) {
			String part = null;
			// EditText is tested before TextView because it is one; a disabled field reads as
			// [name: hi disabled].
			if (v instanceof EditText)
				part = "[" + safeName(v) + ": " + ((EditText) v).getText() + (v.isEnabled() ? "" : " disabled") + "]";
			else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				part = ((TextView) v).getText().toString();
			else if (v instanceof ImageView && !safeName(v).isEmpty())
				part = "[" + safeName(v) + (v.isEnabled() ? "" : " disabled") + "]";
			else if (v.getClass() == View.class && !safeName(v).isEmpty())
				part = "(" + safeName(v) + ")";
			else if (v instanceof ProgressBar)
				part = "(progress)";
			else if (v instanceof WebView)
				part = "[web page " + shadowOf((WebView) v).getLastLoadedUrl() + "]";
			if (part != null)
				s.append(s.length() > 0 ? " · " : "").append(part);
		}
		return s.toString();
	}

	static String dump(Activity activity) {
		StringBuilder s = new StringBuilder();
		for (View v : shown(activity.getWindow().getDecorView())) {
			if (v instanceof RecyclerView) {
				s.append("  list ").append(safeName(v)).append(" (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows, ").append(v.getHeight()).append("px):\n");
				for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++)
					s.append("    | ").append(describe(((RecyclerView) v).getChildAt(i))).append('\n');
			} else if (!(v instanceof ViewGroup) && !inList(v) && !describe(v).isEmpty()) {
				s.append("  ").append(describe(v)).append('\n');
			}
		}
		return s.toString();
	}

	private static boolean inList(View v) {
		// The walk goes up while the parent is a View and stops at the first parent that is not
		// one.
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
			if (p instanceof RecyclerView)
				return true;
		return false;
	}

	/** Taps the first link in the view's text. */
	static void tapLink(TextView view) {
		Spanned text = (Spanned) view.getText();
		// Only the first ClickableSpan is clicked; the text must be a Spanned that holds at least
		// one, or this throws.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
	}

	/** Opens the view's context menu and chooses its first item; returns that item's title. */
	static String chooseFromContextMenu(View view) throws Exception {
		// The platform's context menu class is internal, so it is built by name through
		// reflection.
		ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
				.getConstructor(Context.class).newInstance(view.getContext());
		view.createContextMenu(menu);
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		return menu.getItem(0).getTitle().toString();
	}

	/** Puts an app on the device that views web pages and files, as a phone has. */
	static void installViewer(Context context) throws IntentFilter.MalformedMimeTypeException {
		ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Viewer");
		IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
		// One filter takes http and https links with no type; the other takes content URIs of any
		// MIME type.
		IntentFilter files = new IntentFilter(Intent.ACTION_VIEW, "*/*");
		pages.addDataScheme("http");
		pages.addDataScheme("https");
		files.addDataScheme("content");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
		for (IntentFilter filter : new IntentFilter[]{pages, files}) {
			// An implicit intent passed to startActivity resolves only to filters that have
			// CATEGORY_DEFAULT.
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		}
	}

	/** Turns the device's network on or off and tells the app, as the system does. */
	static void network(Context context, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// Receivers registered for connectivity changes hear of the new state only through this
		// broadcast.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
