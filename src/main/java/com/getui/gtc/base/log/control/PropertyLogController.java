/*
 * Decides whether log calls pass, using boolean switches read from up to four properties files
 * named after the package: one in the app's assets and three on storage (an sdcard directory, the
 * external files directory and the internal files directory). The constructor loads the switches
 * once with the default key, and loadConfig can be called again with another key. isLoggable lets
 * only two priority bands through, and only while a switch is on. log strips the band bits before
 * handing the entry to the wrapped formatter.
 */
package com.getui.gtc.base.log.control;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinations;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the log switch from property files in assets, the sdcard, external files and internal files.
 */
public final class PropertyLogController implements ILogController {

    /**
     * Set only from the assets file. A missing or unparsable asset leaves the previous value,
     * which is false on the first load.
     */
    private boolean assetsEnabled;
    /**
     * Combined flag for the three storage files. The sdcard file overwrites it, and the external
     * and internal files can only turn it on.
     */
    private boolean sdcardEnabled;

    private Context context;
    private String propertyKey = He72594ad._se_v1("").intern();

    private ILogFormatter formatter;

    public PropertyLogController(Context context, ILogFormatter formatter) {
        this.context = context.getApplicationContext();
        this.formatter = LogDestinations.wrap(formatter);
        loadConfig(propertyKey);
    }

    /**
     * Each source has its own try block, so a failure skips only that source. Boolean.parseBoolean
     * is true only for the text true in any case, and an absent key falls back to defaultValue.
     */
    public void loadConfig(String propertyKey) {
        String separator = He72594ad._se_v1("").intern();
        String defaultValue = He72594ad._se_v1("").intern();
        String suffix = He72594ad._se_v1("").intern();

        this.propertyKey = propertyKey;

        InputStream in = null;
        try {
            in = context.getAssets().open(context.getPackageName() + suffix);
            Properties props = new Properties();
            props.load(in);
            assetsEnabled = Boolean.parseBoolean(props.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable t) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // If the sdcard file is missing, the exception comes before the assignment, so
        // sdcardEnabled keeps its prior value and the next two files OR onto it.
        try {
            in = new FileInputStream(new File(GtcProvider.getSdcardPath() +
                    He72594ad._se_v1("").intern(),
                    context.getPackageName() + suffix));
            Properties props = new Properties();
            props.load(in);
            sdcardEnabled = Boolean.parseBoolean(props.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable t) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        try {
            in = new FileInputStream(context.getExternalFilesDir(null).getAbsolutePath()
                    + separator + context.getPackageName() + suffix);
            Properties props = new Properties();
            props.load(in);
            sdcardEnabled = sdcardEnabled
                    || Boolean.parseBoolean(props.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable t) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        try {
            in = new FileInputStream(context.getFilesDir().getAbsolutePath()
                    + separator + context.getPackageName() + suffix);
            Properties props = new Properties();
            props.load(in);
            sdcardEnabled = sdcardEnabled
                    || Boolean.parseBoolean(props.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable t) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public boolean isLoggable(int pri, String tag) {
        // The mask 0xf0 selects the band. For example, pri 0x23 gives level 0x20, which passes
        // when either flag is on, while 0x13 gives 0x10 and is always refused.
        int level = pri & 0x00f0;

        if (level == 0x00 || level == 0x20) {
            return assetsEnabled || sdcardEnabled;
        }

        return false;
    }

    @Override
    public void log(int pri, String tag, String msg, Throwable t) {
        // A non-zero band keeps only the low four bits, so 0x23 reaches the formatter as 0x03.
        // Band 0x00 values pass unchanged, and isLoggable is not consulted here.
        if ((pri & 0x00f0) != 0x00) {
            pri = pri & 0x000f;
        }

        formatter.log(pri, tag, msg, t);
    }

}
