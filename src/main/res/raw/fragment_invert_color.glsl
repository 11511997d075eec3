// Draws a 2D texture with its colours inverted.
precision mediump float;
varying vec2 v_texPosition;
uniform sampler2D sTexture;

void main() {
    vec4 color = texture2D(sTexture, v_texPosition);
    gl_FragColor = vec4(1.0 - color.rgb, color.a);
}
