// I420 planes (three luminance textures) to RGB, BT.601 limited range. With sample_yuv400 = 1.0
// only Y is used (grey picture).
precision mediump float;
varying vec2 v_texPosition;
uniform sampler2D sampler_y;
uniform sampler2D sampler_u;
uniform sampler2D sampler_v;
uniform float sample_yuv400;

void main() {
    float y = 1.164 * (texture2D(sampler_y, v_texPosition).r - 0.0625);
    float u = (texture2D(sampler_u, v_texPosition).r - 0.5) * (1.0 - sample_yuv400);
    float v = (texture2D(sampler_v, v_texPosition).r - 0.5) * (1.0 - sample_yuv400);
    vec3 rgb = vec3(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u);
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), 1.0);
}
