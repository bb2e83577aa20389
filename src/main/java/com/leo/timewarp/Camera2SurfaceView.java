/*
 * Shows the camera preview through OpenGL ES 2 and can also feed the same picture to a recorder
 * surface and to a bitmap snapshot. The main thread opens the camera into a Surface backed by a
 * SurfaceTexture on an external OES texture. Each camera frame requests a render, and onDrawFrame
 * on the GL thread latches the frame and can pass it through a ScanRenderer via an off-screen
 * framebuffer. It then draws the result to the screen and to any record surface. Calls that touch
 * GL are queued to the GL thread, and volatile fields carry values between the threads.
 */
package com.leo.timewarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.firebase.zf0;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/**
 * Camera2 preview drawn with GL. In scan mode each frame goes through ScanRenderer, so the part
 * the scan line has passed stays frozen. Camera and GL work run only once a GL surface exists.
 */
public class Camera2SurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = "Camera2SurfaceView";
    /**
     * This attribute comes from EGL_ANDROID_recordable; requesting it lets the chosen config also
     * back a window surface on a video encoder's input.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nuniform mat4 uTexMatrix;\nvarying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTexCoord = (uTexMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n}";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}";
    private static final FloatBuffer POSITIONS = floats(-1, -1, 1, -1, -1, 1, 1, 1);
    private static final FloatBuffer COORDS = floats(0, 0, 1, 0, 0, 1, 1, 1);
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /**
     * These fields are written on one thread and read on the other, so volatile makes each write
     * visible without locks.
     */
    private volatile boolean scan;
    private volatile boolean drawn;
    /**
     * openCamera replaces crop as a whole new array and never edits it in place, so the GL thread
     * sees either the old matrix or the new one.
     */
    private volatile float[] crop = IDENTITY;

    // GL thread
    private final float[] texMatrix = new float[16];
    private final float[] oesMatrix = new float[16];
    /**
     * This framebuffer has frameTexture as its colour attachment; scanPass and readFrame render
     * into it.
     */
    private final int[] framebuffer = new int[1];
    private SurfaceTexture texture;
    private Surface previewSurface;
    private int oesTexture, frameTexture, oesProgram, program2d, width, height;
    private ScanRenderer renderer;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private Surface recordTarget;
    /**
     * Created lazily in onDrawFrame on recordTarget and destroyed whenever the target changes.
     */
    private EGLSurface recordSurface;

    // main thread
    private final Runnable opener = this::openCamera;
    private CameraDevice camera;
    /**
     * Holds the callback of the latest open request; onOpened from any other callback closes its
     * device.
     */
    private CameraDevice.StateCallback pending;

    public Camera2SurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        // GLSurfaceView requires the version and the chooser to be set before setRenderer. The
        // value 4 for EGL_RENDERABLE_TYPE is EGL_OPENGL_ES2_BIT.
        setEGLConfigChooser((egl, display) -> {
            EGLConfig[] configs = new EGLConfig[1];
            egl.eglChooseConfig(display, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, 4, EGL_RECORDABLE_ANDROID, 1, EGL10.EGL_NONE}, configs, 1, new int[1]);
            return configs[0];
        });
        setRenderer(this);
        // Drawing happens only on requestRender, which the SurfaceTexture listener calls once per
        // camera frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** true: frames pass through a fresh ScanRenderer; false: the live preview is shown. */
    public void setScanVideo(boolean on) {
        scan = on;
        // If the surface has no size yet, applyScan builds nothing now; onSurfaceChanged calls it
        // later and then sees the new flag.
        queueEvent(this::applyScan);
    }

    /** Frames are also drawn into this surface (a recorder's input) until it is set to null. */
    public void setRecordSurface(Surface surface) {
        // This is queued because EGL surfaces belong to the GL thread. The old surface is
        // destroyed, and the new target is wrapped on the next draw, so null stops recording once
        // this step runs.
        queueEvent(() -> {
            if (recordSurface != null) ((EGL10) EGLContext.getEGL()).eglDestroySurface(eglDisplay, recordSurface);
            recordSurface = null;
            recordTarget = surface;
        });
    }

    /** The picture last shown, read on the GL thread; black at the view's size if nothing was drawn. */
    public Bitmap getFrame() {
        Bitmap[] frame = new Bitmap[1];
        // Must not be called on the GL thread: the queued read would wait behind this call, time
        // out after two seconds and return black. Before the first draw no read is tried.
        if (drawn) {
            CountDownLatch done = new CountDownLatch(1);
            queueEvent(() -> {
                frame[0] = readFrame();
                done.countDown();
            });
            try {
                done.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "getFrame", e);
            }
        }
        if (frame[0] != null) return frame[0];
        Bitmap blank = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.BLACK);
        return blank;
    }

    @Override
    public void onPause() {
        // The camera is closed before GLSurfaceView tears down its surface and its SurfaceTexture
        // target; onSurfaceCreated reopens it on resume.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDetachedFromWindow() {
        closeCamera();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs each time a GL context is created, including after a pause, so objects tied to the
        // old context are dropped and rebuilt here.
        eglConfig = config;
        eglDisplay = ((EGL10) EGLContext.getEGL()).eglGetCurrentDisplay();
        renderer = null;
        recordSurface = null;
        oesProgram = zf0.b(VERTEX, FRAGMENT_OES);
        program2d = zf0.b(VERTEX, FRAGMENT_2D);
        oesTexture = newTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        frameTexture = newTexture(GL_TEXTURE_2D);
        glGenFramebuffers(1, framebuffer, 0);
        // The previous SurfaceTexture belonged to the lost context, so it is released before a new
        // one is bound to the new OES texture.
        if (texture != null) texture.release();
        texture = new SurfaceTexture(oesTexture);
        // The listener may run on any thread; requestRender only schedules onDrawFrame on the GL
        // thread.
        texture.setOnFrameAvailableListener(t -> requestRender());
        previewSurface = new Surface(texture);
        // The camera is opened on the main thread only once previewSurface exists, since it is the
        // capture target.
        post(opener);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        width = w;
        height = h;
        glBindTexture(GL_TEXTURE_2D, frameTexture);
        // Allocates frameTexture at the view's size with no data, again on every size change, so
        // the off-screen pass matches the screen.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer[0]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, frameTexture, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        // The ScanRenderer is rebuilt for the new size, which also restarts any scan in progress.
        applyScan();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera frame into oesTexture; this needs the context that owns that
        // texture, which is current here.
        texture.updateTexImage();
        texture.getTransformMatrix(texMatrix);
        // The crop is applied to the quad's coordinates first, and the camera's own transform
        // after it.
        Matrix.multiplyMM(oesMatrix, 0, texMatrix, 0, crop, 0);
        if (renderer != null) {
            RecordSettings settings = RecordSettings.getInstance();
            // The offset becomes a fraction of the view. With offset 540 and height 1920 a
            // vertical scan passes 0.28125; LEFT_RIGHT with width 1080 passes 540 * 1.2 / 1080 =
            // 0.6.
            scanPass(settings.getScanType() == RecordSettings.ScanType.LEFT_RIGHT
                    ? settings.getOffset() * 1.2f / width : (float) settings.getOffset() / height);
        }
        drawShown(width, height);
        // Set on the first draw and never cleared; getFrame reads pixels only after it.
        drawn = true;
        // GLSurfaceView swaps the screen buffer itself after this method returns. The record
        // surface is swapped here, which hands its frame to the recorder; the screen surface is
        // then made current again.
        if (recordTarget != null) {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLSurface screen = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
            EGLContext context = egl.eglGetCurrentContext();
            if (recordSurface == null) recordSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, recordTarget, null);
            int[] w = new int[1], h = new int[1];
            // The record surface can differ from the view in size, so the picture is drawn again
            // to fill it.
            egl.eglQuerySurface(eglDisplay, recordSurface, EGL10.EGL_WIDTH, w);
            egl.eglQuerySurface(eglDisplay, recordSurface, EGL10.EGL_HEIGHT, h);
            egl.eglMakeCurrent(eglDisplay, recordSurface, recordSurface, context);
            drawShown(w[0], h[0]);
            egl.eglSwapBuffers(eglDisplay, recordSurface);
            egl.eglMakeCurrent(eglDisplay, screen, screen, context);
        }
    }

    private void applyScan() {
        // Each call releases any previous renderer, so toggling scan or resizing always starts
        // from a fresh ScanRenderer.
        if (renderer != null) renderer.release();
        renderer = null;
        // width stays 0 until onSurfaceChanged has given the framebuffer its storage.
        if (scan && width > 0) {
            renderer = new ScanRenderer();
            renderer.init();
            renderer.setSize(width, height);
            // One pass with nothing frozen fills the buffer the first scanned frame freezes from.
            scanPass(-1);
        }
    }

    private void scanPass(float scanHeight) {
        // The cropped camera frame is drawn into frameTexture and then handed to the renderer with
        // the scan fraction.
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer[0]);
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, oesMatrix, width, height);
        renderer.drawFrame(frameTexture, scanHeight);
    }

    private void drawShown(int w, int h) {
        // While scanning, the renderer's output is shown as a plain 2D texture with no transform;
        // otherwise the cropped camera texture is drawn directly.
        if (renderer != null) draw(program2d, GL_TEXTURE_2D, renderer.getOutputTexture(), IDENTITY, w, h);
        else draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, oesMatrix, w, h);
    }

    private Bitmap readFrame() {
        // Drawing off-screen lets the pixels be read at the view's size without touching the
        // screen's buffers.
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer[0]);
        drawShown(width, height);
        // RGBA takes 4 bytes per pixel, so a 1080 x 1920 view needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        glReadPixels(0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        upsideDown.copyPixelsFromBuffer(pixels);
        // glReadPixels returns the bottom row first, so a -1 y scale turns the image upright.
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.setScale(1, -1);
        return Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
    }

    private static void draw(int program, int target, int texture, float[] matrix, int w, int h) {
        glViewport(0, 0, w, h);
        glUseProgram(program);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(target, texture);
        glUniformMatrix4fv(glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0);
        attribute(program, "aPosition", POSITIONS);
        attribute(program, "aTexCoord", COORDS);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    private static void attribute(int program, String name, FloatBuffer data) {
        int location = glGetAttribLocation(program, name);
        glEnableVertexAttribArray(location);
        // These are client-side arrays: GL reads each direct buffer from its position, which
        // floats leaves at 0.
        glVertexAttribPointer(location, 2, GL_FLOAT, false, 0, data);
    }

    private static int newTexture(int target) {
        int[] id = new int[1];
        glGenTextures(1, id, 0);
        glBindTexture(target, id[0]);
        // Linear filters without mipmaps keep the texture complete, and external OES textures also
        // require clamp-to-edge wrapping.
        glTexParameteri(target, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(target, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        return id[0];
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private void openCamera() {
        closeCamera();
        // The settings' camera number becomes the Camera2 id string, so 0 becomes "0".
        String id = String.valueOf(RecordSettings.getInstance().getCamera());
        // Captured now, so a later onSurfaceCreated that replaces previewSurface does not change
        // this open's target.
        Surface target = previewSurface;
        CameraDevice.StateCallback callback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice device) {
                // An open that arrives after closeCamera or a newer openCamera closes its device
                // at once.
                if (pending != this) {
                    device.close();
                    return;
                }
                camera = device;
                try {
                    device.createCaptureSession(Collections.singletonList(target), new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            try {
                                CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                request.addTarget(target);
                                session.setRepeatingRequest(request.build(), null, null);
                            } catch (Exception e) {
                                Log.e(TAG, "preview request failed", e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log.e(TAG, "preview session failed");
                        }
                    }, null);
                } catch (Exception e) {
                    Log.e(TAG, "preview session failed", e);
                }
            }

            @Override
            public void onDisconnected(CameraDevice device) {
                device.close();
            }

            @Override
            public void onError(CameraDevice device, int error) {
                Log.e(TAG, "camera " + id + " error " + error);
                device.close();
            }
        };
        try {
            CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            Size best = null;
            // Keeps the largest area with width at most 1920: from 3840x2160, 1920x1080 and
            // 1440x1080 it picks 1920x1080.
            for (Size size : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class))
                if (size.getWidth() <= 1920 && (best == null || size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight()))
                    best = size;
            texture.setDefaultBufferSize(best.getWidth(), best.getHeight());
            // The buffer reaches the texture upright; crop it to fill the view at the view's aspect.
            boolean turned = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) % 180 != 0;
            // With the sensor turned 90 degrees, a 1920x1080 buffer and a 1080x2160 view:
            // 1080/1920 = 0.5625, times 2160/1080, gives 1.125. So x is scaled by about 0.889 and
            // y by 1, trimming about 11% from the sides.
            float ratio = (turned ? (float) best.getHeight() / best.getWidth() : (float) best.getWidth() / best.getHeight())
                    * getHeight() / getWidth();
            float[] m = new float[16];
            Matrix.setIdentityM(m, 0);
            // Translating to the centre, scaling and translating back scales the coordinates about
            // (0.5, 0.5), so the crop is symmetric.
            Matrix.translateM(m, 0, 0.5f, 0.5f, 0);
            Matrix.scaleM(m, 0, Math.min(1, 1 / ratio), Math.min(1, ratio), 1);
            Matrix.translateM(m, 0, -0.5f, -0.5f, 0);
            crop = m;
            manager.openCamera(id, callback, null);
            // Setting pending after the call still works: with a null handler the callback is
            // delivered on this thread's looper, after this method returns.
            pending = callback;
        } catch (Exception e) {
            Log.e(TAG, "cannot open camera " + id, e);
        }
    }

    private void closeCamera() {
        // Cancels an open still queued by onSurfaceCreated; clearing pending makes an open already
        // in flight close its device when it arrives.
        removeCallbacks(opener);
        pending = null;
        if (camera != null) camera.close();
        camera = null;
    }
}
