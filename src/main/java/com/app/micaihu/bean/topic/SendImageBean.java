/*
 * Wraps an image chosen for a post: the path constructor decodes the picture at that path and
 * saves the bitmap into a new file created under AppFlags.imgDir. The steps are ordered so that a
 * failure at any point leaves file null. No file exists if creation throws, and the created file
 * is deleted if decoding or saving fails. After construction, a non-null file means image is also
 * set and saveBitmap reported success; an empty path sets neither.
 */
package com.app.micaihu.bean.topic;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.micaihu.api.AppFlags;
import com.app.micaihu.app.AppApplication;
import com.app.utils.common.file.ApkInstaller;
import com.app.utils.common.image.BitmapUtils;

import java.io.File;

public class SendImageBean {
	private String path;
	private Bitmap image;
	private File file;
	private boolean isShowDel;

	public File getFile() {
		return file;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getPath() {
		return path;
	}

	public boolean isShowDel() {
		return isShowDel;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	public SendImageBean() {
	}
	public SendImageBean(String path) {
		this.path = path;
		if (!TextUtils.isEmpty(path)) {
			// An exception is only printed; file stays null and the check below returns with just
			// path set.
			try {
				file = ApkInstaller.createFile( AppApplication
						.getInstance(),AppFlags.imgDir);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (file != null) {
				image = BitmapUtils.decodeBitmap(path);
			} else {
				return;
			}

			if (image == null) {
				if (file.exists()) {
					file.delete();
				}
				file = null;
				return;
			}
			boolean isSuccess = BitmapUtils.saveBitmap(image, file);
			if (!isSuccess) {
				if (file.exists()) {
					file.delete();
				}
				image = null;
				file = null;
			}
		}
	}
}
