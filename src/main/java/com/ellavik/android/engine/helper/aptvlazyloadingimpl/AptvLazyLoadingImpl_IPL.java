package com.ellavik.android.engine.helper.aptvlazyloadingimpl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.ellavik.android.engine.aidl.AptvLazyLoading;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData.ImageViewMetaData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Stack;

public class AptvLazyLoadingImpl_IPL implements AptvLazyLoading {
	private Context context = null;

	// PhotosQueue object where the requests are held
	PhotosQueue photosQueue = new PhotosQueue();

	// Thread to process the images as and when the requests raised
	// Thread to processs the images/Bitmap to fetch/cache/filesystem.
	PhotosLoader photoLoaderThread = new PhotosLoader();

	public AptvLazyLoadingImpl_IPL(Context context) {
		super();
		this.context = context;
		try {
			// A context that is not an Activity throws ClassCastException here, so the catch below
			// applies the fixed default size instead.
			Activity a = (Activity) context;
			int memClass = ((ActivityManager) a.getSystemService(
					Context.ACTIVITY_SERVICE)).getMemoryClass();

			// One eighth of the memory class (given in megabytes), in bytes; a memory class of 64
			// gives 64 * 1024 * 1024 / 8 = 8,388,608.
			int cacheSize = 1024 * 1024 * memClass / 8;
			AptvImageCaching.getInstance().prepareCache(cacheSize);
			AptvImageCaching.getInstance().clear();
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs)
				Log.e("AptvLazyLoadingImpl",
						"Exception in creating LazyLoading Object Creation");
			// Unable to get the Context of the Activity of Default Cache size
			// is applied.
			int cacheSize = 16 * 1024 * 1024 / 8;
			AptvImageCaching.getInstance().prepareCache(cacheSize);
			AptvImageCaching.getInstance().clear();
			e.printStackTrace();
		}
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvLazyLoadingImpl", "LazyLoading Object Created");
		// The loader runs one step below normal priority.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
	}

	private void queuePhoto(AptvLazyLoadingData data) {

		// Discard any pending request for the same ImageView and URL.
		// Pushing and notifying under the same lock that the loader waits on lets it wake for the
		// new entry.
		synchronized (photosQueue.photosToLoad) {
			photosQueue.Clean(data.imageView, data.imageUrl);
			photosQueue.photosToLoad.push(data);
			photosQueue.photosToLoad.notifyAll();
		}

		// start thread if it's not started yet
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	private Bitmap getBitmap(AptvLazyLoadingData data) {

		// Get a Hash code for the URL with +ve value
		int hashcode = data.imageUrl.hashCode();
		if (hashcode < 0) {
			hashcode = hashcode * -1;
		}

		Bitmap bm;
		// Check for its avilability in cache
		if (AptvImageCaching.getInstance().get(hashcode) != null) {
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvLazyLoadingImpl",
						"Found bitmap from cache while preparing bitmap "
								+ data.imageUrl);
			bm = AptvImageCaching.getInstance().get(hashcode);
			if (bm != null)
				return bm;
		}

		try {
			File direct = new File(context.getFilesDir() + "/LazyLoading/IPL");
			if (!direct.exists()) {
				direct.mkdirs();
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvLazyLoadingImpl", "Unable to create the directory "
						+ context.getFilesDir() + "/LazyLoading");
			e.printStackTrace();
		}

		// Check for its availability in FileSystem
		String filepath = context.getFilesDir() + "/LazyLoading/IPL/" + hashcode;
		File inFile = new File(filepath);
		if (inFile.exists()) {
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvLazyLoadingImpl",
						"Found bitmap from filesystem while preparing bitmap "
								+ data.imageUrl);
			bm = null;
			try {
				InputStream is = new FileInputStream(inFile);
				bm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (FileNotFoundException e) {
				if (sessionData.getInstance().enableDebugLogs)
					Log.e("AptvLazyLoadingImpl",
							"Exception while decoding the stream from filesystem");
				e.printStackTrace();
			} catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs)
					Log.e("AptvLazyLoadingImpl",
							"Exception while decoding the stream from filesystem");
			}

		} else {
			// Fetch from web
			bm = null;
			if (sessionData.getInstance().enableDebugLogs)
				Log.e("AptvLazyLoadingImpl", "Fetching from internet "
						+ data.imageUrl);

			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			InputStream is = http.doGet(data.imageUrl);
			if (is != null) {
				// Save the data to file system
				if (data.savelocally) {
					// With savelocally, the stream is written to the hash-named file and the
					// bitmap is decoded from that file; otherwise it is decoded straight from the
					// stream and nothing is stored on disk.
					File outfile = new File(filepath);
					try {
						OutputStream outs = new FileOutputStream(outfile);
						CopyStream(is, outs);
						outs.close();
					} catch (FileNotFoundException e) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl",
									"Exception while saving the image to filesystem");
						e.printStackTrace();
					} catch (IOException e) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl",
									"Exception while saving the image to filesystem");
						e.printStackTrace();
					}

					if (sessionData.getInstance().enableDebugLogs)
						Log.d("AptvLazyLoadingImpl",
								"Bitmap is saved to filesystem " + filepath);

					try {
						InputStream webis = new FileInputStream(outfile);
						bm = BitmapFactory.decodeStream(webis);
						webis.close();
					} catch (FileNotFoundException e) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl",
									"Exception while decoding the stream from filesystem after web download");
						e.printStackTrace();
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl",
									"Exception while decoding the stream from filesystem after web download");
						e.printStackTrace();
					}
					if (bm == null)
						outfile.delete();

				} else {
					bm = BitmapFactory.decodeStream(is);
				}
			}

		}
		return bm;
	}

	public void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;

			byte[] bytes = new byte[buffer_size];
			while (true) {
				// read() returns -1 at end of stream; the data is copied 1024 bytes at a time.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	private void DisplayImage(AptvLazyLoadingData data) {

		// Get a Hash code for the URL with +ve value
		int hashcode = data.imageUrl.hashCode();
		if (hashcode < 0) {
			hashcode = hashcode * -1;
		}

		Bitmap bmp = null;

		// Fetch the Meta data from the ImageView and update it with new Data
		ImageViewMetaData metaData = (ImageViewMetaData) data.imageView
				.getTag();
		if (metaData == null) {
			AptvLazyLoadingData dataObj = new AptvLazyLoadingData();
			metaData = dataObj.new ImageViewMetaData();
		}
		// Recording the position on the view lets the loader detect whether the view was reused
		// before its bitmap was ready.
		metaData.Id = data.position;
		data.imageView.setTag(metaData);

		// Fetch from Cache and assign it, If not fetched data then schedule to
		// you queue mechanism.
		if (AptvImageCaching.getInstance().get(hashcode) != null) {
			bmp = AptvImageCaching.getInstance().get(hashcode);
			if (bmp != null) {
				if (sessionData.getInstance().enableDebugLogs)
					Log.w("AptvLazyLoadingImpl",
							"Found the Bitmap from Cache " + data.imageUrl);
				// Cache blob found
				data.imageView.setImageBitmap((AptvImageCaching.getInstance()
						.get(hashcode)));
			} else {
				if (sessionData.getInstance().enableDebugLogs)
					Log.e("AptvLazyLoadingImpl",
							"Found Bitmap is null, added to the queue "
									+ data.imageUrl);
				queuePhoto(data);
			}
		} else {
			if (sessionData.getInstance().enableDebugLogs)
				Log.e("AptvLazyLoadingImpl",
						"Found Bitmap is null, added to the queue 1 "
								+ data.imageUrl);
			queuePhoto(data);
		}

	}

	@Override
	public void GetImages(List<AptvLazyLoadingData> data) {
		// A null list does nothing; entries without a view are skipped, and entries without a URL
		// only get their default image.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).imageView != null) {
					// -1 means no default image; otherwise the default is shown until the loaded
					// bitmap replaces it.
					if (data.get(i).defaultResourceId != -1) {
						data.get(i).imageView
								.setImageResource(data.get(i).defaultResourceId);
					}
					if (data.get(i).imageUrl != null) {
						DisplayImage(data.get(i));
					}
				}
			}
		}

	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;
		int resId = -1;

		public BitmapDisplayer(Bitmap b, ImageView i, int resId) {
			bitmap = b;
			imageView = i;
			this.resId = resId;
		}

		public void run() {
			// Runs on the UI thread; with no bitmap, the default resource is shown only when one
			// was given (not -1), otherwise the view keeps its current image.
			if (bitmap != null) {
				if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvLazyLoadingImpl",
							"Valid Bitmap assigned to UI");
				imageView.setImageBitmap(bitmap);
				bitmap = null;
			} else {
				if (resId != -1) {
					if (sessionData.getInstance().enableDebugLogs)
						Log.d("AptvLazyLoadingImpl",
								"InValid Bitmap Default Bitmap is assigned to UI");
					imageView.setImageResource(resId);
				}
			}
		}
	}

	/**************************************************************************/
	// Processing the requests from the queue
	class PhotosLoader extends Thread {
		public void run() {
			try {
				while (true) {
					// Thread waits until there are images in the
					// queue to be retrieved
					synchronized (photosQueue.photosToLoad) {
						// wait() releases the lock until queuePhoto() calls notifyAll(); an
						// interrupt here throws InterruptedException, which ends the loop and
						// the thread.
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait();
					}

					// When we have some photos to be loaded
					if (photosQueue.photosToLoad.size() != 0) {
						AptvLazyLoadingData photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							// Pop the top most bitmap request from the queue
							if (photosQueue.photosToLoad.isEmpty())
								continue;
							photoToLoad = photosQueue.photosToLoad.pop();
						}

						// Lets get the bitmap for the request
						Bitmap bmp = getBitmap(photoToLoad);

						// Get a Hash code for the URL which should be +ve
						int hashcode = photoToLoad.imageUrl.hashCode();
						if (hashcode < 0) {
							hashcode = hashcode * -1;
						}

						// Cache the Bitmap if caching is enabled and it is valid
						if (photoToLoad.cacheenabled && bmp != null) {
							AptvImageCaching.getInstance().put(hashcode, bmp);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvLazyLoadingImpl",
										"Bitmap added to Cache "
												+ photoToLoad.imageUrl);
						}

						try {
							// Assign the bitmap to UI
							int ImageId = ((ImageViewMetaData) photoToLoad.imageView
									.getTag()).Id;

							// Check the Object has not been displaced by
							// ListView when Bitmap is assigned before the
							// conversion got over
							if (photoToLoad.position == ImageId) {
								try {
									BitmapDisplayer bd = new BitmapDisplayer(bmp,
											photoToLoad.imageView,
											photoToLoad.defaultResourceId);
									// The view's context may be an Activity or a
									// ContextThemeWrapper around one; a failed cast falls through
									// to the wrapper case, and if both fail the bitmap is not
									// shown.
									try {
										// When it is allocated to a Activity
										Activity a = (Activity) photoToLoad.imageView
												.getContext();
										a.runOnUiThread(bd);
									} catch (Exception e) {
										// When Activity is used to update the theme
										// of the layout
										if (sessionData.getInstance().enableDebugLogs)
											Log.e("AptvLazyLoadingImpl",
													"Not an activity Object");
										try {
											ContextThemeWrapper lCtxThemeWrapper = (ContextThemeWrapper) photoToLoad.imageView
													.getContext();
											Activity a = (Activity) lCtxThemeWrapper
													.getBaseContext();
											a.runOnUiThread(bd);
										} catch (Exception e1) {
											if (sessionData.getInstance().enableDebugLogs)
												Log.e("AptvLazyLoadingImpl",
														"Not an Activity and "
																+ "ContextThemeWrapper Object");
											e1.printStackTrace();
										}
									}
								} catch (Exception e) {
									if (sessionData.getInstance().enableDebugLogs)
										Log.e("AptvLazyLoadingImpl",
												"Exception in PhotoToLoad Thread while assigning bitmap to UI"
														+ e.getMessage());
									e.printStackTrace();
								}
							} else {
								if (sessionData.getInstance().enableDebugLogs)
									Log.e("AptvLazyLoadingImpl",
											"Bitmap misplaced");
							}
						} catch (Exception e) {
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvLazyLoadingImpl", "Exception in PhotoToLoad Thread "
										+ e.getMessage());
							e.printStackTrace();
						}

					}
					// interrupted() also clears the flag; an interrupt that arrives outside wait()
					// is seen here after the current request finishes.
					if (Thread.interrupted())
						break;
				}
				if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvLazyLoadingImpl", "Thread Interrupted");
			} catch (InterruptedException e) {
			}
		}
	}

	/**************************************************************************/
	class PhotosQueue {
		// PhotoToLoad object holds necessary information which
		// has to be cascaded to PhotosLoader Thread for further
		// processing
		private Stack<AptvLazyLoadingData> photosToLoad = new Stack<AptvLazyLoadingData>();

		// removes the old images if they exist in the queue
		public void Clean(ImageView image, String imageurl) {
			// j advances only when nothing was removed, because remove() shifts the later entries
			// down one place.
			for (int j = 0; j < photosToLoad.size();) {
				if (photosToLoad.get(j).imageView == image
						&& photosToLoad.get(j).imageUrl == imageurl) {
					photosToLoad.remove(j);
				} else {
					++j;
				}
			}
		}
	}

	@Override
	public void DeRegisterCallBacks() {
		// Ends the loader, either at its wait() or at the interrupted() check after the current
		// request.
		photoLoaderThread.interrupt();
	}

	@Override
	public void GetImage(AptvLazyLoadingData data) {
		if (data != null && data.imageView != null) {
			if (data.defaultResourceId != -1) {
				data.imageView.setImageResource(data.defaultResourceId);
			}
			if (data.imageUrl != null) {
				DisplayImage(data);
			}
		}

	}

}
