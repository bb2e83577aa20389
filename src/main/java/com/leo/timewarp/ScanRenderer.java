/*
 * Composes a scan effect on the GPU: each drawFrame builds an image whose pixels ahead of the scan
 * line come from the live input texture and whose pixels behind it come from the previous composed
 * image. The area the line has passed therefore stays frozen. Two textures, each attached to its
 * own framebuffer, take turns as target and source. init must run with a current GL context, then
 * setSize allocates and attaches the texture storage, and only after that can drawFrame and
 * getOutputTexture be used; release deletes the GL objects.
 */
package com.leo.timewarp;

import android.opengl.GLES20;

import com.google.firebase.zf0;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

public class ScanRenderer {

    /**
     * Set by init from the shader chosen by the scan type in RecordSettings at that moment, so a
     * later scan type change takes effect only after init runs again.
     */
    private int program = -1;
    private int positionHandle;
    private int sTextureHandle;
    private int uTextureHandle;
    private int texCoordHandle;
    private int scanHeightHandle;
    private int[] vertexBuffers = new int[2];
    private int[] textures = new int[2];
    private int[] framebuffers = new int[2];
    private int width;
    private int height;
    /**
     * Slot drawn by the latest drawFrame; it starts at 0, so the first call draws into slot 1 and
     * samples textures[0], which nothing has drawn into yet.
     */
    private int currentIndex = 0;

    // Ping-pongs between two framebuffers; the texture rendered last time is sampled as uTexture.
    public void drawFrame(int textureId, float scanHeight) {
        currentIndex++;
        currentIndex %= 2;
        // The other slot holds the previous output, e.g. when currentIndex goes from 0 to 1 the
        // target is framebuffers[1] and the source is textures[0].
        int nextIndex = (currentIndex + 1) % 2;
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[currentIndex]);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glViewport(0, 0, this.width, this.height);
        glUseProgram(program);

        glActiveTexture(GL_TEXTURE0);
        // The input is bound as GL_TEXTURE_2D and read by a sampler2D, so it must be a plain 2D
        // texture.
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(sTextureHandle, 0);

        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, textures[nextIndex]);
        glUniform1i(uTextureHandle, 1);

        glUniform1f(scanHeightHandle, scanHeight);

        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffers[0]);
        glEnableVertexAttribArray(positionHandle);
        glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 0, 0);

        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffers[1]);
        glEnableVertexAttribArray(texCoordHandle);
        glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 0, 0);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    /**
     * Returns the texture just rendered, which the next drawFrame samples as uTexture.
     */
    public int getOutputTexture() {
        return textures[currentIndex];
    }

    public void init() {
        String vertexShader = "attribute vec4 aPosition;\n" + "attribute vec2 aTexCoord;\n" + "varying vec2 vTexCoord;\n" + "void main() {\n" + "  vTexCoord = aTexCoord;\n" + "  gl_Position = aPosition;\n" + "}";
        // With fy = 1 - y, pixels where y >= 1 - scanHeight come from uTexture; e.g. scanHeight
        // 0.25 freezes texture rows from y 0.75 to 1, and 1 or more freezes the whole image.
        String fragmentShaderBT = "varying highp vec2 vTexCoord;\n" + "uniform sampler2D sTexture;\n" + "uniform sampler2D uTexture;\n" + "uniform highp float scanHeight;\n" + "void main() {\n" + "   highp float fy = 1.0 - vTexCoord.y;\n" + "   if(fy > scanHeight){" + "       highp vec4 rgba = texture2D(sTexture , vTexCoord);\n" + "       gl_FragColor = rgba;\n" + "   }else{" + "       highp vec4 rgba = texture2D(uTexture , vTexCoord);\n" + "       gl_FragColor = rgba;\n" + "   }\n" + "}";
        // With fy = 1.2 * x, pixels where x <= scanHeight / 1.2 come from uTexture; e.g.
        // scanHeight 0.6 freezes x up to 0.5, and 1.2 or more freezes the whole width.
        String fragmentShaderLR = "varying highp vec2 vTexCoord;\n" + "uniform sampler2D sTexture;\n" + "uniform sampler2D uTexture;\n" + "uniform highp float scanHeight;\n" + "void main() {\n" + "   highp float fy = 1.2*vTexCoord.x;\n" + "   if(fy > scanHeight){" + "       highp vec4 rgba = texture2D(sTexture , vTexCoord);\n" + "       gl_FragColor = rgba;\n" + "   }else{" + "       highp vec4 rgba = texture2D(uTexture , vTexCoord);\n" + "       gl_FragColor = rgba;\n" + "   }\n" + "}";
        positionHandle = GLES20.glGetAttribLocation(this.program = zf0.b(vertexShader, RecordSettings.getInstance().getScanType() == RecordSettings.ScanType.LEFT_RIGHT ? fragmentShaderLR : fragmentShaderBT), "aPosition");
        sTextureHandle = GLES20.glGetUniformLocation(program, "sTexture");
        uTextureHandle = glGetUniformLocation(program, "uTexture");
        texCoordHandle = glGetAttribLocation(program, "aTexCoord");
        scanHeightHandle = glGetUniformLocation(program, "scanHeight");

        // 12 floats of 4 bytes each: four x, y, z vertices forming a full-screen quad in
        // triangle-strip order.
        FloatBuffer vertexDataBuffer = ByteBuffer.allocateDirect(4 * 12).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexDataBuffer.put(new float[]{1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f});
        vertexDataBuffer.position(0);

        FloatBuffer texDataBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The coordinates pair with the vertices one to one, so each quad corner samples the
        // matching texture corner without flipping.
        texDataBuffer.put(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f});
        texDataBuffer.position(0);

        glGenBuffers(2, this.vertexBuffers, 0);
        glBindBuffer(GL_ARRAY_BUFFER, this.vertexBuffers[0]);
        // capacity() counts floats, so times 4 gives bytes: 48 here and 32 for the texture
        // coordinates.
        glBufferData(GL_ARRAY_BUFFER, vertexDataBuffer.capacity() * 4, vertexDataBuffer, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, this.vertexBuffers[1]);
        glBufferData(GL_ARRAY_BUFFER, texDataBuffer.capacity() * 4, texDataBuffer, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);

        glGenTextures(textures.length, textures, 0);
        for (int i = 0; i < textures.length; i++) {
            glBindTexture(GL_TEXTURE_2D, textures[i]);
            // Linear filters without mipmaps keep each texture complete, so it can be sampled even
            // though only level 0 is ever allocated.
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        }
        glBindTexture(GL_TEXTURE_2D, 0);

        // These framebuffers get no attachment until setSize runs.
        glGenFramebuffers(framebuffers.length, framebuffers, 0);
    }

    public void release() {
        glDeleteProgram(program);
        glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
        glDeleteTextures(textures.length, textures, 0);
        glDeleteBuffers(vertexBuffers.length, vertexBuffers, 0);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // Reallocates both textures at the new size with unspecified contents, so any frozen image
        // built so far is lost.
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[0]);
        glBindTexture(GL_TEXTURE_2D, textures[0]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textures[0], 0);
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[1]);
        glBindTexture(GL_TEXTURE_2D, textures[1]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textures[1], 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }
}
