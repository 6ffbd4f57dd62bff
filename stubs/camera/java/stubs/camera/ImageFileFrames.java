/*
 * Stands in for the device camera behind CameraX's ImageAnalysis: makes the frame an analyzer is
 * handed (an ImageProxy in YUV_420_888, the luminance in plane 0) from an image file's pixels,
 * read with the JDK's ImageIO. Chroma planes are flat grey; the frame's info is that of an upright
 * frame with no tags. close() marks the frame closed.
 */
package stubs.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;

public final class ImageFileFrames implements ImageProxy {
    private final int width;
    private final int height;
    private final PlaneProxy[] planes;
    private Rect cropRect;
    public boolean closed;

    private ImageFileFrames(int width, int height, byte[] luma) {
        this.width = width;
        this.height = height;
        byte[] chroma = new byte[(width / 2) * (height / 2)];
        Arrays.fill(chroma, (byte) 128);
        this.planes = new PlaneProxy[]{plane(luma, width), plane(chroma, width / 2), plane(chroma.clone(), width / 2)};
        this.cropRect = new Rect(0, 0, width, height);
    }

    /** One camera frame showing the image file. */
    public static ImageFileFrames frame(File imageFile) throws IOException {
        BufferedImage image = ImageIO.read(imageFile);
        if (image == null) throw new IOException("not an image: " + imageFile);
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] luma = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                luma[y * w + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
            }
        }
        return new ImageFileFrames(w, h, luma);
    }

    private static PlaneProxy plane(byte[] bytes, int rowStride) {
        return new PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
        };
    }

    @Override public void close() { closed = true; }
    @Override public Rect getCropRect() { return cropRect; }
    @Override public void setCropRect(Rect rect) { cropRect = rect == null ? new Rect(0, 0, width, height) : rect; }
    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getHeight() { return height; }
    @Override public int getWidth() { return width; }
    @Override public PlaneProxy[] getPlanes() { return planes; }
    @Override public ImageInfo getImageInfo() {
        return new ImageInfo() {
            @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
            @Override public long getTimestamp() { return 0L; }
            @Override public int getRotationDegrees() { return 0; }
            @Override public void populateExifData(ExifData.Builder exifBuilder) { }
        };
    }
    @Override public Image getImage() { return null; }
}
