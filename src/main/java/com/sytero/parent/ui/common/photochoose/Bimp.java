/*
 * Holds static state shared by the photo-choosing screens: a selection limit and the list of
 * chosen paths. It also has a helper that decodes an image shrunk by a power of two.
 */
package com.sytero.parent.ui.common.photochoose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp
{

	/**
	 * Static, so a value set through setMax applies to every screen until it is changed again.
	 */
	public static int max =3;
	/**
	 * 选择的图片的临时列表
	 */
	public static ArrayList<String> mSelectedList = new ArrayList<>();

	
	public static boolean act_bool = true;
	
	public static void setMax(int max) {
		Bimp.max = max;
	}
	/**
	 * 读取图片，按2的幂缩小到宽高都不超过1000
	 * @return 缩放后的图片
	 */
	public static Bitmap revitionImageSize(String path,int multiple) throws IOException
	{
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;

		while (true) {
			// Worked example: for 3000x2000, i=1 gives 1500, which is too big, and i=2 gives
			// 750x500, which fits, so the sample size is 4. If the bounds cannot be read, they are
			// -1 and the loop stops at i=0.
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}
	public static void clear() {
		// Empties only the selected list; max keeps its value.
		mSelectedList.clear();
	}

}
