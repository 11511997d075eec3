// Quad with a model matrix (ScreenDisplayFilter, InvertColorFilter, RecordFilter).
attribute vec4 av_Position;
attribute vec2 af_Position;
uniform mat4 mvpMatrix;
varying vec2 v_texPosition;

void main() {
    v_texPosition = af_Position;
    gl_Position = mvpMatrix * av_Position;
}
