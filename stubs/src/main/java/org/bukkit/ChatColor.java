// A stand-in for the Bukkit server API (see README): no registry serves the real one.
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String s) {
        return s == null ? null : s.replaceAll("\u00a7.", "");
    }
}
