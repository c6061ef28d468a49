/*
 * Guides the player to join a QQ group through three numbered steps and a button. When remote
 * config turns the feature off, create logs this and switches straight to the scene that follows
 * the QQ flow, without building any UI. Otherwise it draws a background image scaled to cover the
 * screen, a tinted overlay, and a header. The steps and arrows are stacked with a running y, and a
 * button sits below them. Clicking runs an optional hook and then opens QqGroupQuizScene. Back
 * presses are ignored.
 */
package com.obletra.shatteredpixeldungeon.scenes;

import com.obletra.shatteredpixeldungeon.AppRemoteConfig;
import com.obletra.shatteredpixeldungeon.Chrome;
import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.obletra.shatteredpixeldungeon.ui.StyledButton;
import com.watabou.noosa.Camera;
import com.watabou.noosa.ColorBlock;
import com.watabou.noosa.Gizmo;
import com.watabou.noosa.Image;
import com.watabou.utils.RectF;

public class QqGroupGuideScene extends PixelScene {

    private static final float GUIDE_BUTTON_HEIGHT = 26f;
    private static final int GUIDE_BUTTON_TEXT_SIZE = 9;
    /**
     * Upper limit on button width; on narrow screens it shrinks to the usable width minus 20.
     */
    private static final float GUIDE_BUTTON_WIDTH = 128f;

    @Override
    public void create() {
        super.create();
        uiCamera.visible = false;

        if (!AppRemoteConfig.qqGroupEnabled) {
            ObleTraDungeon.logStartupFlow("QqGroupGuide disabled by remote config, fallback to post-QQ route");
            ObleTraDungeon.switchNoFade(ObleTraDungeon.nextSceneAfterQqFlow());
            // Returning here stops create from building UI for a scene it is already leaving.
            return;
        }

        int w = Camera.main.width;
        int h = Camera.main.height;
        RectF insets = getCommonInsets();
        float uw = w - insets.left - insets.right;
        float uh = h - insets.top - insets.bottom;

        addScaledBackground(w, h);

        // Added after the background, so this translucent overlay dims the image under all the
        // text.
        ColorBlock wash = new ColorBlock(w, h, 0x440D1A2C);
        wash.alpha(0.24f);
        add(wash);

        float contentW = Math.min(uw - 16f, landscape() ? 148f : 122f);
        float centerX = insets.left + uw / 2f;
        // y is a running cursor: each block is placed at y, then y moves to its bottom plus a gap
        // (10, 9, 9, 12, and 8 to the button).
        float y = insets.top + uh * (landscape() ? 0.12f : 0.18f);

        RenderedTextBlock star = plainText("★", 12, 0xFFFFD23A, 14f, RenderedTextBlock.CENTER_ALIGN);
        RenderedTextBlock title = plainText("⭐下载方式:", 11, 0xFFF8FCFF, contentW - 16f,
                RenderedTextBlock.CENTER_ALIGN);
        // Header width is the star, a 4 px gap, then the title, centred as one unit; a star of 8
        // and a title of 50 give 62, so the star starts at centerX - 31.
        float headerW = star.width() + 4f + title.width();
        star.setPos(centerX - headerW / 2f, y);
        title.setPos(star.right() + 4f, y + 1f);
        align(star);
        align(title);
        add(star);
        add(title);
        // Uses whichever of the two header blocks ends lower, so the step text cannot overlap
        // either.
        y = Math.max(title.bottom(), star.bottom()) + 10f;

        RenderedTextBlock step1 = plainText(
                "第一步点击下方按钮加入QQ交流群\n（如果没有QQ的必须下载一个再进此应用）",
                8, 0xFFFFFFFF, contentW, RenderedTextBlock.CENTER_ALIGN);
        step1.lineSpacing(4f);
        step1.setPos(centerX - step1.width() / 2f, y);
        align(step1);
        add(step1);
        y = step1.bottom() + 9f;

        RenderedTextBlock step2 = plainText(
                "第二步加入群聊，打开群文件或者下载链接",
                8, 0xFFFFFFFF, contentW, RenderedTextBlock.CENTER_ALIGN);
        step2.lineSpacing(4f);
        step2.setPos(centerX - step2.width() / 2f, y);
        align(step2);
        add(step2);
        y = step2.bottom() + 9f;

        RenderedTextBlock step3 = plainText(
                "第三步进去游戏开始怀旧之旅\n  （没有QQ是不会跳转下载的哦）",
                8, 0xFFFFFFFF, contentW, RenderedTextBlock.CENTER_ALIGN);
        step3.lineSpacing(4f);
        step3.setPos(centerX - step3.width() / 2f, y);
        align(step3);
        add(step3);
        y = step3.bottom() + 12f;

        RenderedTextBlock arrows = plainText(
                "↓  ↓  ↓",
                10, 0xFFFFC21A, contentW, RenderedTextBlock.CENTER_ALIGN);
        arrows.setPos(centerX - arrows.width() / 2f, y);
        align(arrows);
        add(arrows);

        // Button width is the smaller of the usable width minus 20 and 128; uw=120 gives 100,
        // centred by actionX.
        float actionW = Math.min(uw - 20f, GUIDE_BUTTON_WIDTH);
        float actionX = insets.left + (uw - actionW) / 2f;
        float actionY = arrows.bottom() + 8f;

        StyledButton action = new StyledButton(Chrome.Type.GREY_BUTTON_TR, "立即加入下载",
                GUIDE_BUTTON_TEXT_SIZE) {
            @Override
            protected void onClick() {
                super.onClick();
                ObleTraDungeon.logStartupFlow("QqGroupGuide button clicked");
                // The hook is optional, and the scene switch below happens whether or not it is
                // set.
                if (ObleTraDungeon.onQqGuideButton != null) {
                    ObleTraDungeon.onQqGuideButton.run();
                }
                ObleTraDungeon.switchNoFade(QqGroupQuizScene.class);
            }

            @Override
            protected void layout() {
                super.layout();
                // After the base layout, every text member of the button is moved 2 px up.
                for (Gizmo g : members) {
                    if (g instanceof RenderedTextBlock) {
                        RenderedTextBlock t = (RenderedTextBlock) g;
                        t.setPos(t.left(), t.top() - 2f);
                    }
                }
            }
        };
        action.textColor(0xFFF7FCFF);
        action.setRect(actionX, actionY, actionW, GUIDE_BUTTON_HEIGHT);
        add(action);
    }

    @Override
    public void onBackPressed() {
        // 群引导界面禁用返回键
    }

    private void addScaledBackground(int w, int h) {
        Image bg = new Image("promo/qq_group_bg.jpg");
        // Uses the larger ratio so the image covers both dimensions; negative offsets crop it
        // evenly. A 400x240 screen and a 200x200 image give scale 2, a 400x400 image and y = -80.
        float scale = Math.max(w / bg.width, h / bg.height);
        bg.scale.set(scale);
        bg.x = (w - bg.width()) / 2f;
        bg.y = (h - bg.height()) / 2f;
        add(bg);
    }

    /**
     * Same setup as the text helper used elsewhere: no border or highlight, hardlight tint, and
     * wrap width cut to an int.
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
}
