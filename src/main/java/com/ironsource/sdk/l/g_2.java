/*
 * Builds a location from the request file's parent and name, creates its parent directory, runs
 * e_2 with a rebuilt request and 3L, and sends the resulting code with that location to the
 * Handler as one Message.
 */
package com.ironsource.sdk.l;

import android.os.Handler;
import android.os.Message;

import com.ironsource.sdk.utils.IronSourceStorageUtils;

final class g_2
		implements Runnable {
	private final a_2 b;
	private final Handler a;

	g_2(a_2 request, Handler handler) {
		this.b = request;
		this.a = handler;
	}

	@Override
	public final void run() {
		int result;
		String path = this.b.a.getParent();
		String name = this.b.a.getName();
		com.ironsource.sdk.h.c_2 loc = new com.ironsource.sdk.h.c_2(path, name);
		Message msg = new Message();
		msg.obj = loc;
		path = IronSourceStorageUtils.makeDir(loc.getParent());
		if (path == null) {
			result = 1020;
		} else {
			a_2 request = new a_2(loc, this.b.b, this.b.c, this.b.d, this.b.e);
			result = new e_2(request, path, 3L).a().b;
			// Code 200 is reported as 1016, a failed makeDir as 1020, and any other code
			// unchanged.
			if (result == 200) {
				result = 1016;
			}
		}
		msg.what = result;
		this.a.sendMessage(msg);
	}
}
