// Replaces the vendor's linear-motor vibration effect (no registry serves it): built by Builder; the plain vibrator uses its strength.
package com.oplus.os;

public class WaveformEffect {
    final int strength;

    WaveformEffect(int strength) {
        this.strength = strength;
    }

    public static class Builder {
        private int strength;

        public Builder setEffectType(int type) {
            return this;
        }

        public Builder setEffectLoop(boolean loop) {
            return this;
        }

        public Builder setStrengthSettingEnabled(boolean enabled) {
            return this;
        }

        public Builder setEffectStrength(int strength) {
            this.strength = strength;
            return this;
        }

        public Builder setUsageHint(int usage) {
            return this;
        }

        public WaveformEffect build() {
            return new WaveformEffect(strength);
        }
    }
}
