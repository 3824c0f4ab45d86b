/*
 * Keeps the app's hooks in static fields, set by the setters and read through the singleton. Each
 * method has a fallback for an unset hook: isForeground returns false, so SocketManager schedules
 * no retry; write sends nothing; and both indicator lookups return null.
 */
package com.alrevel.quote2.bridge;

import com.alrevel.quote2.indicator.KlineIndicatProvider;

import java.io.IOException;
import java.io.OutputStream;

import quote.Klineindicat;
import quote.Service;

/** The app's hooks into the quote engine: foreground state, the login message and indicator permissions. */
public class AppStateManager {
    private static final AppStateManager instance = new AppStateManager();
    private static KlineIndicatProvider permissionHelper;
    private static ForegroundChecker foregroundChecker;
    private static ClientInfoWriter clientInfoWriter;

    public static AppStateManager getInstance() {
        return instance;
    }

    public static void setPermissionHelper(KlineIndicatProvider helper) {
        permissionHelper = helper;
    }

    public static void setForegroundChecker(ForegroundChecker checker) {
        foregroundChecker = checker;
    }

    public static void setClientInfoWriter(ClientInfoWriter writer) {
        clientInfoWriter = writer;
    }

    public boolean isForeground() {
        return foregroundChecker != null && foregroundChecker.isForeground();
    }

    public void write(OutputStream os) throws IOException {
        if (clientInfoWriter != null) {
            clientInfoWriter.write(os);
        }
    }

    /**
     * Asks the provider's assistant lookup and passes scope as its pattern id.
     */
    public Klineindicat.KlineIndicatType getKlineIndicatType(String instrument, Service.PeriodType periodType, int scope) {
        return permissionHelper == null ? null : permissionHelper.getAssistantIndicat(instrument, periodType, scope);
    }

    /**
     * Asks getOnceIndicat and passes scope as its indicator id.
     */
    public Klineindicat.KlineIndicatType getHLIndicatType(String instrument, Service.PeriodType periodType, int scope) {
        return permissionHelper == null ? null : permissionHelper.getOnceIndicat(instrument, periodType, scope);
    }
}
