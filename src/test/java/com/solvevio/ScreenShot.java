package com.solvevio;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Draws a laid-out screen into a PNG on the desktop JVM. Robolectric's default (legacy) graphics
 * keep no pixels, so the picture is drawn from the view tree itself: each visible view at its laid
 * out place, its solid background, its text in its size and colour, and a grey box for each image
 * (the stand-in server's pictures are placeholders anyway). An open dialog is drawn over the dimmed
 * screen, centred, as the window manager places it.
 */
final class ScreenShot {

    private static final String HANGUL = "\uD648\uBCA0\uC2A4\uD2B8";
    private static String fontName;

    private ScreenShot() {
    }

    static void write(View screen, Dialog dialog, File out) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int w = Math.max(1, screen.getWidth());
        int h = Math.max(1, screen.getHeight());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        draw(screen, g, 0, 0);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            g.setClip(null);
            g.setColor(new Color(0, 0, 0, 120));
            g.fillRect(0, 0, w, h);
            int x = Math.max(0, (w - d.getWidth()) / 2);
            int y = Math.max(0, (h - d.getHeight()) / 2);
            g.setColor(Color.WHITE);
            g.fillRect(x, y, d.getWidth(), d.getHeight());
            draw(d, g, x, y);
        }
        g.dispose();
        out.getParentFile().mkdirs();
        ImageIO.write(img, "png", out);
    }

    private static void draw(View v, Graphics2D g, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return;
        }
        Shape clip = g.getClip();
        g.clipRect(x, y, v.getWidth(), v.getHeight());
        Drawable bg = v.getBackground();
        if (bg instanceof ColorDrawable) {
            int c = ((ColorDrawable) bg).getColor();
            g.setColor(new Color((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, (c >>> 24)));
            g.fillRect(x, y, v.getWidth(), v.getHeight());
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            g.setColor(new Color(0xE4, 0xE4, 0xE8));
            g.fillRect(x + v.getPaddingLeft(), y + v.getPaddingTop(),
                    v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), v.getHeight() - v.getPaddingTop() - v.getPaddingBottom());
        }
        if (v instanceof TextView) {
            // Robolectric's legacy text measuring makes short texts narrow: they are drawn
            // unclipped by their own box so that they stay readable.
            Shape own = g.getClip();
            g.setClip(clip);
            drawText((TextView) v, g, x, y);
            g.setClip(own);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View c = group.getChildAt(i);
                draw(c, g, x + c.getLeft() - v.getScrollX() + Math.round(c.getTranslationX()),
                        y + c.getTop() - v.getScrollY() + Math.round(c.getTranslationY()));
            }
        }
        g.setClip(clip);
    }

    private static void drawText(TextView t, Graphics2D g, int x, int y) {
        String text = t.getText() == null ? "" : t.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        int c = t.getCurrentTextColor();
        g.setColor(new Color((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff));
        boolean bold = t.getTypeface() != null && t.getTypeface().isBold();
        g.setFont(new Font(font(), bold ? Font.BOLD : Font.PLAIN, Math.max(8, Math.round(t.getTextSize()))));
        FontMetrics fm = g.getFontMetrics();
        int left = x + t.getPaddingLeft();
        int width = t.getWidth() - t.getPaddingLeft() - t.getPaddingRight();
        width = width < 120 ? Integer.MAX_VALUE : width;
        int line = y + t.getPaddingTop() + fm.getAscent();
        for (String para : text.split("\n")) {
            StringBuilder cur = new StringBuilder();
            for (int i = 0; i < para.length(); i++) {
                char ch = para.charAt(i);
                if (cur.length() > 0 && fm.stringWidth(cur.toString() + ch) > width) {
                    g.drawString(cur.toString(), left, line);
                    line += fm.getHeight();
                    cur.setLength(0);
                }
                cur.append(ch);
            }
            g.drawString(cur.toString(), left, line);
            line += fm.getHeight();
        }
    }

    /** A font that has Hangul when the machine has one (fonts-nanum), else the default sans. */
    private static String font() {
        if (fontName == null) {
            fontName = Font.SANS_SERIF;
            for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                if (f.canDisplayUpTo(HANGUL) == -1) {
                    fontName = f.getFamily();
                    if (fontName.toLowerCase().contains("gothic")) {
                        break;
                    }
                }
            }
        }
        return fontName;
    }
}
