package com.ralmeza.thegovt.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralmeza.thegovt.service.PropertyService;

import java.util.concurrent.Callable;

/**
 * Downloads an image, such as a member's photo, and decodes it; null when it cannot.
 */
public class DownLoadImageTask implements Callable<Bitmap> {

    private final String url;

    public DownLoadImageTask(String url) {
        this.url = url;
    }

    @Override
    public Bitmap call() {
        // No key header is sent, and the service base setting redirects image hosts as well.
        byte[] data = PropertyService.fetch(url, false);
        // decodeByteArray gives null for bytes that are not an image.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
