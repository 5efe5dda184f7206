/*
 * Stand-in for the image-loader library the app used for thumbnails, which no registry serves:
 * fetches an image over HTTP (HttpURLConnection) on a background thread, decodes it with
 * BitmapFactory and sets it on an ImageView on the main thread. Written for this app's callers.
 */
package com.google.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器：每个应用 Context 一个实例。已加载的图片留在内存中，再次 bind 同一地址时直接设置，
 * 不再下载（因此适配器形式在 notifyDataSetChanged 后重新 bind 不会再次加载）。
 * 加载失败的地址被记住，不再重试，直到 clearErrors()。
 * bind 应在主线程调用；回调、设置图片与 notifyDataSetChanged 都在主线程进行。
 */
public class ImageLoader {

	/** 单个 bind 的结果回调（主线程）。 */
	public interface Callback {
		void onImageLoaded(ImageView view, String url);

		void onImageError(ImageView view, String url, Throwable error);
	}

	private static final int TIMEOUT_MS = 15000;
	private static final Map<Context, ImageLoader> LOADERS = new WeakHashMap<Context, ImageLoader>();

	private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "ImageLoader");
		t.setDaemon(true);
		return t;
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 已加载的图片 */
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/** 加载失败的地址及其错误 */
	private final Map<String, Throwable> errors = new HashMap<String, Throwable>();
	/** 正在加载的地址及等待它的 bind */
	private final Map<String, List<Target>> pending = new HashMap<String, List<Target>>();
	/** 每个 ImageView 最近一次 bind 的地址（行被复用时只设置最新的） */
	private final Map<ImageView, String> boundUrls = new WeakHashMap<ImageView, String>();

	private static class Target {
		final ImageView view;
		final Callback callback;
		final BaseAdapter adapter;

		Target(ImageView view, Callback callback, BaseAdapter adapter) {
			this.view = view;
			this.callback = callback;
			this.adapter = adapter;
		}
	}

	public static synchronized ImageLoader get(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		ImageLoader loader = LOADERS.get(app);
		if (loader == null) {
			loader = new ImageLoader();
			LOADERS.put(app, loader);
		}
		return loader;
	}

	/** 把 url 的图片设置到 view 上，完成或失败时调用 callback。url 为 null 或空时不做任何加载。 */
	public void bind(ImageView view, String url, Callback callback) {
		bind(view, url, callback, null);
	}

	/** 把 url 的图片设置到 view 上，加载成功后调用 adapter.notifyDataSetChanged()。 */
	public void bind(BaseAdapter adapter, ImageView view, String url) {
		bind(view, url, null, adapter);
	}

	/** 忘记所有失败记录，之后的 bind 会重新尝试这些地址。 */
	public synchronized void clearErrors() {
		errors.clear();
	}

	private synchronized void bind(ImageView view, String url, Callback callback, BaseAdapter adapter) {
		if (url == null || url.length() == 0) {
			boundUrls.remove(view);
			return;
		}
		boundUrls.put(view, url);
		Bitmap bitmap = bitmaps.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			if (callback != null) {
				callback.onImageLoaded(view, url);
			}
			return;
		}
		Throwable error = errors.get(url);
		if (error != null) {
			if (callback != null) {
				callback.onImageError(view, url, error);
			}
			return;
		}
		List<Target> targets = pending.get(url);
		if (targets == null) {
			targets = new ArrayList<Target>();
			pending.put(url, targets);
			executor.execute(() -> fetch(url));
		}
		targets.add(new Target(view, callback, adapter));
	}

	/** 后台线程：下载并解码，结果交给主线程。 */
	private void fetch(String url) {
		Bitmap bitmap = null;
		Throwable error = null;
		try {
			bitmap = download(url);
		} catch (Throwable t) {
			error = t;
		}
		final Bitmap b = bitmap;
		final Throwable e = error;
		mainHandler.post(() -> deliver(url, b, e));
	}

	private static Bitmap download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					throw new IOException("not an image: " + url);
				}
				return bitmap;
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** 主线程：记录结果，设置到仍绑定此地址的 view 上并通知回调 / 适配器。 */
	private synchronized void deliver(String url, Bitmap bitmap, Throwable error) {
		List<Target> targets = pending.remove(url);
		if (bitmap != null) {
			bitmaps.put(url, bitmap);
		} else {
			errors.put(url, error);
		}
		if (targets == null) {
			return;
		}
		List<BaseAdapter> notified = new ArrayList<BaseAdapter>();
		for (Target target : targets) {
			if (!url.equals(boundUrls.get(target.view))) {
				continue;
			}
			if (bitmap != null) {
				target.view.setImageBitmap(bitmap);
				if (target.callback != null) {
					target.callback.onImageLoaded(target.view, url);
				}
				if (target.adapter != null && !notified.contains(target.adapter)) {
					notified.add(target.adapter);
					target.adapter.notifyDataSetChanged();
				}
			} else if (target.callback != null) {
				target.callback.onImageError(target.view, url, error);
			}
		}
	}
}
