/*
 * Chooses remote-desktop compression modes, frame rates, quality modes and CRF ranges, and pushes
 * them into the desktop plugin. A stored configuration bitmask is turned into a mode code, that
 * code is adjusted to what the peer supports, and the result is applied as an encoder parameter
 * string. Three static fields record the last applied mode, fps and quality mode and are shared by
 * all callers until reset clears them. The intercept methods keep fps and mode consistent, for
 * example capping fps at 30 before HD-style modes or 4K quality.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

import com.brivatia.sunlogin.manager.DesktopPluginManager;

public class CompressionBuild {
    private static final int COMPRESS = 15;
    private static int curFps;
    private static int curQualityMode;
    public static int currentMode;

    public static void buildMaxFPS(DesktopPluginManager desktopPluginManager, int fps) {
        buildMaxFPS(desktopPluginManager.getDesktopPlugin(), fps);
    }

    public static int getCompressModeFilter(DesktopPluginManager desktopPluginManager) {
        return getCompressModeFilter(desktopPluginManager.getDesktopPlugin());
    }

    public static void setCompressMode(int mode, DesktopPluginManager desktopPluginManager) {
        // Defaults to 30 fps when no rate is given.
        setCompressMode(mode, desktopPluginManager, 30);
    }

    /**
     * Adjusts the mode from the stored config to the peer's capabilities. Example: config gives
     * 12, peer supports VPX, limit mode and new HD, so it returns 13; without new HD it returns
     * 11.
     */
    public static int getCompressModeFilter(RemoteDesktopJni desktopPluginManager) {
        int compressMode = getCompressMode(desktopPluginManager);
        if (desktopPluginManager.isSupportVpx() && desktopPluginManager.useLimitMode()) {
            if (compressMode == 12 || compressMode == 13) {
                if (desktopPluginManager.isSupportNewHDMode()) {
                    return 13;
                }
                return 11;
            } else if (compressMode != 1) {
                return compressMode;
            } else {
                if (desktopPluginManager.isSupportNewHDMode()) {
                    return 1;
                }
                return 11;
            }
        } else if (compressMode != 12 || desktopPluginManager.isSupportNewBalanceMode()) {
            if (compressMode != 13 || desktopPluginManager.isSupportNewHDMode()) {
                return compressMode;
            }
            if (!desktopPluginManager.isSupportVpx()) {
                return 15;
            }
            if (desktopPluginManager.isSupportNewBalanceMode()) {
                return 12;
            }
            return 11;
        } else if (desktopPluginManager.isSupportVpx()) {
            return 11;
        } else {
            return 15;
        }
    }

    /**
     * Does nothing if the manager has no plugin; mode is applied before fps.
     */
    public static void setCompressMode(int mode, DesktopPluginManager desktopPluginManager, int fps) {
        RemoteDesktopJni desktopPlugin = desktopPluginManager.getDesktopPlugin();
        if (desktopPlugin != null) {
            currentMode = mode;
            setCompressMode(mode, desktopPlugin);
            buildMaxFPS(desktopPlugin, fps);
        }
    }

    /**
     * A max of zero or less means no limit is reported, so the requested fps goes through
     * setDesktopFps unchanged. Otherwise it is clamped: requesting 144 with a max of 60 stores and
     * sends 60 through setRemoteFps.
     */
    public static void buildMaxFPS(RemoteDesktopJni remoteDesktopJni, int fps) {
        int maxSupportFps = remoteDesktopJni.getMaxSupportFps();
        if (maxSupportFps <= 0) {
            curFps = fps;
            remoteDesktopJni.setDesktopFps(fps);
            return;
        }
        curFps = Math.min(fps, maxSupportFps);
        remoteDesktopJni.setRemoteFps(curFps, true);
    }

    /**
     * Only codes 10 to 15 send a parameter; any other code is still stored in currentMode but
     * changes nothing in the plugin.
     */
    public static void setCompressMode(int mode, RemoteDesktopJni desktopPluginManager) {
        if (desktopPluginManager != null) {
            currentMode = mode;
            if (mode == 10) {
                desktopPluginManager.setCompressionParam(CompressionModeParam.generateSpeed());
            } else if (mode == 11) {
                desktopPluginManager.setCompressionParam(CompressionModeParam.generateEntertainment());
            } else if (mode == 12) {
                desktopPluginManager.setCompressionParam(CompressionModeParam.generateRealMode());
            } else if (mode == 13) {
                desktopPluginManager.setCompressionParam(CompressionModeParam.generateHD());
            } else if (mode == 14) {
                desktopPluginManager.setCompressionParam(new NormalCompressBuild().setFlag(1).setFormat(9).setQuality(15));
            } else if (mode == 15) {
                desktopPluginManager.setCompressionParam(new NormalCompressBuild().setFlag(0).setFormat(9).setQuality(15));
            }
        }
    }

    /**
     * Bits are tested in a fixed priority: work, high, color, quick, entertainment. Example: a
     * config with both the 512 and 65536 bits yields 12 with VPX or 14 without, because work is
     * checked first. A null plugin gives 15.
     */
    private static int getCompressMode(RemoteDesktopJni desktopPluginManager) {
        if (desktopPluginManager == null) {
            return 15;
        }
        int compressionMode = desktopPluginManager.getCompressionConfig();
        if ((CompressionModeConfig.CONFIG_NEW_WORK_MODE & compressionMode) != 0) {
            if (desktopPluginManager.isSupportVpx()) {
                return 12;
            }
            return 14;
        } else if ((CompressionModeConfig.CONFIG_NEW_HIGH_MODE & compressionMode) != 0) {
            return 13;
        } else {
            if ((CompressionModeConfig.CONFIG_NEW_COLOR_MODE & compressionMode) != 0) {
                return 13;
            }
            if ((CompressionModeConfig.CONFIG_NEW_QUICK_MODE & compressionMode) != 0) {
                return 10;
            }
            if ((compressionMode & CompressionModeConfig.CONFIG_ENTERTAINMENT_MODE) != 0) {
                if (desktopPluginManager.isSupportVpx()) {
                    return 11;
                }
                return 15;
            } else if (desktopPluginManager.isSupportVpx()) {
                return 12;
            } else {
                return 15;
            }
        }
    }

    /**
     * Arguments follow the constructor order min, default, max: model 1 gives min 60 and max 68,
     * model 2 fixes all three at 35, and any other model gives min 22, default 22, max 32.
     */
    private static CrfConfig getCrfConfig(int model) {
        if (model == 1) {
            return new CrfConfig(60, 68, 68);
        }
        if (model == 2) {
            return new CrfConfig(35, 35, 35);
        }
        return new CrfConfig(22, 22, 32);
    }

    public static int getCurFps() {
        return curFps;
    }

    public static int getCurQualityMode() {
        return curQualityMode;
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    /**
     * Any mode other than 15 drops fps above 30 down to 30 first; the returned pair is the mode
     * and the resulting fps.
     */
    public static int[] interceptDesktopMode(DesktopPluginManager desktopPluginManager, int desktopMode) {
        if (desktopMode != 15 && curFps > 30) {
            buildMaxFPS(desktopPluginManager, 30);
        }
        setCompressMode(desktopMode, desktopPluginManager.getDesktopPlugin(false));
        return new int[]{desktopMode, curFps};
    }

    /**
     * If quality is 5 and the peer can reach the requested fps, quality is lowered to 4 before the
     * fps is applied; the result is quality followed by fps.
     */
    public static int[] interceptFps(DesktopPluginManager desktopPluginManager, int fps) {
        int maxSupportFps = desktopPluginManager.getMaxSupportFps();
        if (curQualityMode == 5 && maxSupportFps >= fps) {
            setQualityMode(desktopPluginManager, 4);
        }
        buildMaxFPS(desktopPluginManager, fps);
        return new int[]{curQualityMode, curFps};
    }

    /**
     * Quality 5 caps fps at 30 before the quality is set.
     */
    public static int[] interceptQualityMode(DesktopPluginManager desktopPluginManager, int qualityMode) {
        if (qualityMode == 5 && curFps > 30) {
            buildMaxFPS(desktopPluginManager, 30);
        }
        setQualityMode(desktopPluginManager, qualityMode);
        return new int[]{curQualityMode, curFps};
    }

    public static boolean isSupportModeChange(RemoteDesktopJni desktopJni) {
        return desktopJni != null && (desktopJni.isSupportVpx() || desktopJni.isSupportH264());
    }

    /**
     * Clears all shared state to 0, which matches no mode code, so the next mode must be set
     * again.
     */
    public static void reset() {
        currentMode = 0;
        curQualityMode = 0;
        curFps = 0;
    }

    /**
     * Re-sends parameters for the last mode: 11 becomes new HD if supported, and 13 becomes
     * entertainment. Mode 1 becomes speed if supported, and any other mode is reapplied normally.
     */
    public static void resetMode(RemoteDesktopJni desktopPluginManager) {
        if (desktopPluginManager != null) {
            int i = currentMode;
            if (i == 11) {
                if (desktopPluginManager.isSupportNewHDMode()) {
                    desktopPluginManager.setCompressionParam(CompressionModeParam.generateNewHD());
                }
            } else if (i == 13) {
                desktopPluginManager.setCompressionParam(CompressionModeParam.generateEntertainment());
            } else if (i == 1) {
                if (desktopPluginManager.isSupportNewHDMode()) {
                    desktopPluginManager.setCompressionParam(CompressionModeParam.generateSpeed());
                }
            } else {
                setCompressMode(i, desktopPluginManager);
            }
        }
    }

    /**
     * Maps the filtered mode to a desktop control mode: 11 to 1, 12 to 2, 13 to 5, 1 to 4;
     * anything else also gives 1.
     */
    public static void setCompressDesktopMode(RemoteDesktopJni remoteDesktopJni) {
        int i = getCompressModeFilter(remoteDesktopJni);
        currentMode = i;
        int desktopMode = 1;
        if (i == 11) {
            desktopMode = 1;
        } else if (i == 12) {
            desktopMode = 2;
        } else if (i == 13) {
            desktopMode = 5;
        } else if (i == 1) {
            desktopMode = 4;
        }
        if (remoteDesktopJni != null) {
            remoteDesktopJni.setRemoteDesktopMode(desktopMode);
        }
    }

    /**
     * Records the quality mode even when the plugin rejects it, and returns the plugin's answer.
     */
    public static boolean setQualityMode(DesktopPluginManager desktopPluginManager, int qualityMode) {
        if (desktopPluginManager == null) {
            return false;
        }
        curQualityMode = qualityMode;
        return desktopPluginManager.setDesktopMode(qualityMode);
    }

    public static void setRemoteCrfMode(int model, RemoteDesktopJni desktopPlugin) {
        CrfConfig crfConfig = getCrfConfig(model);
        if (desktopPlugin != null) {
            // The plugin takes min, max, default, which differs from the CrfConfig constructor
            // order.
            desktopPlugin.setDesktopQuantity(crfConfig.getMinCrf(), crfConfig.getMaxCrf(), crfConfig.getDefaultCrf());
        }
    }

    public static boolean supportSetRemoteCrf(RemoteDesktopJni desktopPlugin) {
        return desktopPlugin != null && desktopPlugin.supportSetDesktopQuantity();
    }
}
