/*
 * Holds per-macro usage counts that the analytics job fills from CQL searches and sends as the
 * macroCount part of the tenant payload. Each value is the number returned by countContent for one
 * macro query, so it counts matching content items; any field never set stays 0.
 */
package com.solvotro.aura.jobs.analytics;

public class AnalyticsMacroCount {
    /**
     * Filled from the aura-cards query; Gson uses these field names as the JSON keys.
     */
    private int cards;
    private int button;
    private int panel;
    private int backgroundContent;
    private int divider;
    private int title;
    private int tabGroup;
    private int tab;

    public int getCards() {
        return cards;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getTabGroup() {
        return tabGroup;
    }

    public void setTabGroup(int tabGroup) {
        this.tabGroup = tabGroup;
    }

    public void setCards(int cards) {
        this.cards = cards;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public int getPanel() {
        return panel;
    }

    public void setPanel(int panel) {
        this.panel = panel;
    }

    public int getBackgroundContent() {
        return backgroundContent;
    }

    public void setBackgroundContent(int backgroundContent) {
        this.backgroundContent = backgroundContent;
    }

    public int getDivider() {
        return divider;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
