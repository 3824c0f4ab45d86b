package com.alrevel.quote2.indicator;

import quote.Klineindicat;
import quote.Service;

/** Which server-computed K-line indicator a symbol and period may receive, or null. */
public interface KlineIndicatProvider {
    /**
     * A null return means no indicator for this symbol and period; AppStateManager passes it on
     * unchanged.
     */
    Klineindicat.KlineIndicatType getAssistantIndicat(String symbol, Service.PeriodType period, int assistantLinePatternId);

    Klineindicat.KlineIndicatType getOnceIndicat(String symbol, Service.PeriodType period, int onceIndicatId);
}
