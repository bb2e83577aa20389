/*
 * Builds an OpenGL ES 2 program from vertex and fragment source and must run on a thread with a
 * current GL context, as Camera2SurfaceView's onSurfaceCreated does. Shaders are compiled vertex
 * first, then fragment, and the result is the program id, or 0 if either step fails.
 */
package com.google.firebase

import android.opengl.GLES20
import android.util.Log

/** GL program building. */
object zf0 {

    /** Compiles both shaders and links them; 0 on a compile or link failure. */
    @JvmStatic
    fun b(vertexSource: String, fragmentSource: String): Int {
        val program = GLES20.glCreateProgram()
        for ((type, source) in listOf(GLES20.GL_VERTEX_SHADER to vertexSource, GLES20.GL_FRAGMENT_SHADER to fragmentSource)) {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // A failed compile logs the driver's message and deletes both the shader and the
            // program; a vertex shader already attached is freed with the program.
            if (status[0] == 0) {
                Log.e("zf0", "shader compile failed: " + GLES20.glGetShaderInfoLog(shader))
                GLES20.glDeleteShader(shader)
                GLES20.glDeleteProgram(program)
                return 0
            }
            GLES20.glAttachShader(program, shader)
            // Deleting after attaching only flags the shader, and GL frees it once the program is
            // deleted.
            GLES20.glDeleteShader(shader)
        }
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e("zf0", "program link failed: " + GLES20.glGetProgramInfoLog(program))
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }
}
