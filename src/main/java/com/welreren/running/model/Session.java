/*
 * A Run extended with training fields: type, warmup, main session, cooldown and a plan string.
 * Every field is stored as given, and the views treat null and empty alike.
 */
package com.welreren.running.model;

public class Session extends Run {

    private String cooldown;
    private String plan;
    private String session;
    private String type;
    private String warmup;

    public String getCooldown() {
        return this.cooldown;
    }

    public String getPlan() {
        return this.plan;
    }

    public String getSession() {
        return this.session;
    }

    public String getType() {
        return this.type;
    }

    public String getWarmup() {
        return this.warmup;
    }

    public void setCooldown(String cooldown) {
        this.cooldown = cooldown;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWarmup(String warmup) {
        this.warmup = warmup;
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
