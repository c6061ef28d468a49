/*
 * Shows a timed splash screen with a striped background, an age-rating badge in the top-right
 * corner, a centred title over four advisory lines, and a small two-line note pinned to the
 * bottom. create builds and places everything once, with text and badge inside the common insets
 * and the background covering the whole screen. update adds up frame time. It switches scenes only
 * after DISPLAY_TIME has passed and remote config has finished loading, and the advanced flag
 * keeps that switch to a single call. Back presses do nothing, so the timer is the only way out.
 */
package com.obletra.shatteredpixeldungeon.scenes;

import com.obletra.shatteredpixeldungeon.AppRemoteConfig;
import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.watabou.noosa.Camera;
import com.watabou.noosa.ColorBlock;
import com.watabou.noosa.Game;
import com.watabou.utils.RectF;

public class HealthAdvisoryScene extends PixelScene {

    /**
     * Minimum time on screen, in the same units as Game.elapsed; the real wait is longer if remote
     * config is still loading.
     */
    private static final float DISPLAY_TIME = 4f;

    private float elapsed = 0f;
    /**
     * Set just before the switch so that frames after it neither count time nor switch again.
     */
    private boolean advanced = false;

    @Override
    public void create() {
        super.create();
        uiCamera.visible = false;

        int w = Camera.main.width;
        int h = Camera.main.height;

        // uw and uh give the usable area inside the insets; only the background and stripes use
        // the full w and h.
        RectF insets = getCommonInsets();
        float uw = w - insets.left - insets.right;
        float uh = h - insets.top - insets.bottom;

        ColorBlock bg = new ColorBlock(w, h, 0xFF123E46);
        add(bg);

        // Stripe positions are fractions of screen width; at w=300 the third starts at x=126 and
        // is 54 wide, and the last one (0.94 + 0.06) reaches the right edge.
        addStripe(0, w * 0.10f, h, 0xFF1A5058, 0.24f);
        addStripe(w * 0.16f, w * 0.07f, h, 0xFF0E3137, 0.20f);
        addStripe(w * 0.42f, w * 0.18f, h, 0xFF1A5058, 0.16f);
        addStripe(w * 0.83f, w * 0.08f, h, 0xFF1A5058, 0.18f);
        addStripe(w * 0.94f, w * 0.06f, h, 0xFF1A5058, 0.14f);

        float badgeWidth = landscape() ? 27f : 31f;
        float badgeHeight = landscape() ? 37f : 44f;
        // Keeps the badge's right edge 8 px inside the right inset; portrait with uw=300 and
        // insets.left=0 gives badgeX = 300 - 31 - 8 = 261.
        float badgeX = insets.left + uw - badgeWidth - 8f;
        float badgeY = insets.top + 8f;
        // The coloured band covers 68% of the badge; in portrait that is 44 * 0.68 = 29.92.
        float topAreaHeight = badgeHeight * 0.68f;

        // Draw order follows add order: shadow (offset 1, 1.5), then border (offset -1, -1 and 2
        // px larger), then badge and band on top.
        ColorBlock badgeShadow = new ColorBlock(badgeWidth + 2f, badgeHeight + 2f, 0xFF000000);
        badgeShadow.x = badgeX + 1f;
        badgeShadow.y = badgeY + 1.5f;
        badgeShadow.alpha(0.16f);
        add(badgeShadow);

        ColorBlock badgeBorder = new ColorBlock(badgeWidth + 2f, badgeHeight + 2f, 0xFF1D1D1D);
        badgeBorder.x = badgeX - 1f;
        badgeBorder.y = badgeY - 1f;
        add(badgeBorder);

        ColorBlock badge = new ColorBlock(badgeWidth, badgeHeight, 0xFFFDFCF9);
        badge.x = badgeX;
        badge.y = badgeY;
        add(badge);

        ColorBlock badgeTop = new ColorBlock(badgeWidth, topAreaHeight, 0xFF2AA6E8);
        badgeTop.x = badgeX;
        badgeTop.y = badgeY;
        add(badgeTop);

        // Each badge text is centred by its measured width, which exists only after plainText has
        // set the text, so positioning comes after creation.
        RenderedTextBlock age = plainText("12+", 10, 0xFFFFFF, badgeWidth, RenderedTextBlock.CENTER_ALIGN);
        age.setPos(badgeX + (badgeWidth - age.width()) / 2f, badgeY + 2f);
        align(age);
        add(age);

        RenderedTextBlock caps = plainText("CADPA", 4, 0xF3F8FF, badgeWidth, RenderedTextBlock.CENTER_ALIGN);
        // Puts the bottom of the caps text 2 px above the lower edge of the band.
        caps.setPos(badgeX + (badgeWidth - caps.width()) / 2f, badgeY + topAreaHeight - caps.height() - 2f);
        align(caps);
        add(caps);

        RenderedTextBlock note = plainText("适龄提示", 5, 0x151515, badgeWidth, RenderedTextBlock.CENTER_ALIGN);
        note.setPos(badgeX + (badgeWidth - note.width()) / 2f, badgeY + topAreaHeight + 3f);
        align(note);
        add(note);

        // Wrap width for title and lines: usable width minus 24, capped at 150 in landscape or 106
        // in portrait.
        float titleMaxWidth = Math.min(uw - 24f, landscape() ? 150f : 106f);
        RenderedTextBlock title = plainText("健康游戏忠告", 10, 0xF5F2E8, titleMaxWidth, RenderedTextBlock.CENTER_ALIGN);

        String[] lines = {
                "抵制不良游戏，拒绝盗版游戏",
                "注意自我保护，谨防受骗上当",
                "适度游戏益脑，沉迷游戏伤身",
                "合理安排时间，享受健康生活"
        };
        RenderedTextBlock[] harmLines = new RenderedTextBlock[lines.length];
        for (int i = 0; i < lines.length; i++) {
            harmLines[i] = plainText(lines[i], 7, 0xECE7DE, titleMaxWidth, RenderedTextBlock.CENTER_ALIGN);
        }
        // Total height of the text group: title, a 14 gap, and each line plus a 10 gap, minus the
        // last gap; a title of 12 and lines of 9 give 12 + 14 + 4*19 - 10 = 92.
        float groupHeight = title.height() + 14f;
        for (int i = 0; i < harmLines.length; i++) {
            groupHeight += harmLines[i].height() + 10f;
        }
        groupHeight -= 10f;

        // Centres the group at 37% or 42% of usable height; portrait with uh=200 and a group of 92
        // gives groupY = 84 - 46 = 38.
        float groupY = insets.top + uh * (landscape() ? 0.37f : 0.42f) - groupHeight / 2f;
        title.setPos(insets.left + (uw - title.width()) / 2f, groupY);
        align(title);
        add(title);

        // Starts from the title's real bottom after align, not from the precomputed groupHeight.
        float currentY = title.bottom() + 14f;

        for (int i = 0; i < harmLines.length; i++) {
            RenderedTextBlock line = harmLines[i];
            line.setPos(insets.left + (uw - line.width()) / 2f, currentY);
            align(line);
            add(line);
            currentY += line.height() + 10f;
        }

        String infoNoteText = "软件名称:墨韵轮回录\n著作权人:张三 登记号:2026SR0120074号";

        RenderedTextBlock infoNote = plainText(infoNoteText, 3, 0xD4D2CB,
                Math.min(uw - 16f, landscape() ? 150f : 108f),
                RenderedTextBlock.CENTER_ALIGN);
        // Line spacing is set before height() is read, so the bottom-anchored position that leaves
        // a 10 px margin above the bottom inset uses it.
        infoNote.lineSpacing(3f);
        infoNote.setPos(insets.left + (uw - infoNote.width()) / 2f,
                insets.top + uh - infoNote.height() - 10f);
        align(infoNote);
        add(infoNote);
    }

    @Override
    public void update() {
        super.update();
        if (advanced) return;
        elapsed += Game.elapsed;
        // When time is up but config is not loaded, each frame returns early while elapsed keeps
        // growing, so the switch happens on the first frame where loadFinished is true.
        if (elapsed >= DISPLAY_TIME) {
            if (!AppRemoteConfig.loadFinished) {
                return;
            }
            advanced = true;
            ObleTraDungeon.switchNoFade(ObleTraDungeon.nextSceneAfterHealthAdvisory());
        }
    }

    @Override
    public void onBackPressed() {
        // 禁止通过返回键跳过
    }

    /**
     * Builds an unbordered, unhighlighted text block tinted by hardlight and wrapped at the given
     * width, cut to an int (106.7 becomes 106).
     */
    private RenderedTextBlock plainText(String text, int size, int color, float width, int align) {
        RenderedTextBlock block = renderTextBlock(size);
        block.setBordered(false);
        block.setHightlighting(false);
        block.hardlight(color);
        block.align(align);
        block.text(text, (int) width);
        return block;
    }

    /**
     * The stripe keeps its default y and is full screen height; alpha makes it a faint tint over
     * the background.
     */
    private void addStripe(float x, float width, float height, int color, float alpha) {
        ColorBlock block = new ColorBlock(width, height, color);
        block.x = x;
        block.alpha(alpha);
        add(block);
    }
}
