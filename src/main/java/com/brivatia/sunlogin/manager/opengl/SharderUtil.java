/*
 * Compiles and links a vertex and fragment shader pair into a GLES 2.0 program, and reads shader
 * source text from raw resources. createProgram builds each stage through loadShader and then
 * links them, and 0 signals failure at every stage, matching GL's own value for no object. Each GL
 * call needs a current GL context on the calling thread.
 */
package com.brivatia.sunlogin.manager.opengl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @Description: shader
 */
public class SharderUtil {
    private static final String TAG = "ShaderUtil";

    /**
     * 创建流程比较固定，创建shader，将代码附着在shader上，接着经过GLES20的一系列操作，创建渲染脚本执行程序并返回
     */
    public static int createProgram(String vertex, String fragment) {
        //1：创建顶点/片段着色器
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        // A failed vertex compile returns before the fragment shader is created.
        if (vertexShader == 0) {
            return 0;
        }
        int fragShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (fragShader == 0) {
            return 0;
        }
        /**
         * 创建一个渲染程序,其后的操作需要指定渲
         * 染程序
         */
        int program = GLES20.glCreateProgram();
        int[] linkStatus = new int[1];
        // glCreateProgram yields 0 on failure, and that 0 is returned unchanged without attaching
        // anything.
        if (program != 0) {
            //把顶点着色器添加到程序中
            GLES20.glAttachShader(program, vertexShader);
            //把片段着色器添加到程序中
            GLES20.glAttachShader(program, fragShader);
            GLES20.glLinkProgram(program);
            //获取链接状态,just check it
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) { //如果链接失败
                // On link failure the program object is deleted and 0 returned.
                GLES20.glDeleteProgram(program);
                program = 0;
                return program;
            }
        }
        return program;
    }

    /**
     * 加载着色器程序
     *
     * @param type type只能是顶点着色器和片段着色器之一
     * @param src  src string
     */
    public static int loadShader(int type, String src) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, src);
            GLES20.glCompileShader(shader);
            //编译好没，瞅瞅
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile deletes the shader object and returns 0, the same failure value
            // glCreateShader gives.
            if (compiled[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteShader(shader);
                shader = 0;

            }
        }
        return shader;
    }


    /**
     * 读取raw资源中的txt，其实就是shader脚本
     */
    public static String readRawTxt(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine strips line terminators, so each line gets a newline back, including the
            // last; the result ends in a newline unless the resource is empty.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            // On a read error the text read so far is returned.
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
