/*
 * Shows a full-screen consent card that must be answered before play continues. create() builds
 * everything in one pass: a tinted background, a card with shadow and border, a title, a
 * scrollable column of text sections and two text buttons, all sized from the main camera and
 * screen insets. Choosing to disagree, or pressing back, closes the game. Agreeing saves the
 * acceptance, runs the optional startup callback and moves on to the scene chosen for after
 * consent.
 */
package com.obletra.shatteredpixeldungeon.scenes;

import com.obletra.shatteredpixeldungeon.SPDSettings;
import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.obletra.shatteredpixeldungeon.ui.ScrollPane;
import com.watabou.input.PointerEvent;
import com.watabou.noosa.Camera;
import com.watabou.noosa.ColorBlock;
import com.watabou.noosa.Game;
import com.watabou.noosa.PointerArea;
import com.watabou.noosa.SkinnedBlock;
import com.watabou.noosa.ui.Component;
import com.watabou.utils.RectF;

public class ComplianceScene extends PixelScene {

    /**
     * These texts are placed into the scroll pane in the order create() passes them to
     * addParagraph.
     */
    private static final String INTRO_TEXT =
            "欢迎使用墨韵轮回录！本应用由示例工作室开发和运营。在使用我们的应用之前，请仔细阅读并同意以下内容。";

    private static final String DEVELOPER_TEXT =
            "开发者全称：示例工作室。";

    private static final String PRIVACY_TEXT =
            "我们重视您的隐私保护。本应用会收集以下信息：游戏进度和分数数据（仅存储在本地设备）、网络连接状态（用于获取游戏公告）、应用使用统计信息。我们不会收集您的个人敏感信息，所有数据仅用于改善游戏体验。";

    private static final String SDK_TEXT =
            "本应用集成了以下第三方SDK：\n" +
            "1. 巨量引擎转化跟踪SDK（字节跳动）。\n" +
            "SDK提供方：北京字节跳动科技有限公司。\n" +
            "收集信息类型：Android ID、OAID（移动智能终端补充设备标识符）。\n" +
            "收集信息的目的：用于广告效果归因和转化跟踪，帮助分析广告投放效果，优化广告策略。\n" +
            "收集信息的方式：SDK在应用启动时自动收集设备标识信息。\n" +
            "信息使用范围：用于广告效果数据分析，包括但不限于广告转化率统计、用户行为分析、广告投放效果评估。\n" +
            "信息存储：数据由巨量引擎SDK收集并上传至字节跳动服务器进行处理和分析。\n" +
            "SDK隐私政策链接：https://www.oceanengine.com/legal/privacy。\n" +
            "用户拒绝授权的后果：如您拒绝授权，可能影响广告效果分析功能的使用。";

    private static final String USER_TEXT =
            "本应用为免费游戏应用，请合理使用。禁止利用本应用进行任何违法违规行为。我们保留随时修改或终止服务的权利。游戏内容仅供娱乐，请适度游戏。";

    private static final String FOOTER_TEXT =
            "点击同意并继续即表示您已阅读并同意上述条款。";

    @Override
    public void create() {
        super.create();

        // Only the main camera draws this scene; the UI camera is hidden.
        uiCamera.visible = false;

        int w = Camera.main.width;
        int h = Camera.main.height;

        RectF insets = getCommonInsets();
        // Usable width and height exclude the insets, so the card avoids cutouts and system bars.
        float uw = w - insets.left - insets.right;
        float uh = h - insets.top - insets.bottom;

        add(new ColorBlock(w, h, 0xFF2E214F));

        SkinnedBlock texture = new SkinnedBlock(w, h, "environment/wall_blocking.png");
        texture.autoAdjust = true;
        texture.scale(1.25f, 1.25f);
        texture.hardlight(0x5A4A7B);
        texture.alpha(0.08f);
        add(texture);

        float cardMarginX = landscape() ? 16 : 10;
        float cardMarginY = landscape() ? 9 : 13;
        // Example: a landscape screen with uw=400 and uh=200 gives cardW=min(368,170)=170 and
        // cardH=min(182,190)=182, so cardX=insets.left+115. In portrait the card fills the usable
        // area minus the margins.
        float cardW = uw - cardMarginX * 2;
        float cardH = uh - cardMarginY * 2;
        if (landscape()) {
            cardW = Math.min(cardW, 170);
            cardH = Math.min(cardH, uh - 10);
        }
        float cardX = insets.left + (uw - cardW) / 2f;
        float cardY = insets.top + (uh - cardH) / 2f;

        float pad = landscape() ? 6 : 8;

        // Added before the border and card, so it is drawn under them; the 1.5 and 2 offsets show
        // it below and to the right.
        ColorBlock shadow = new ColorBlock(cardW, cardH, 0xFF000000);
        shadow.x = cardX + 1.5f;
        shadow.y = cardY + 2f;
        shadow.alpha(0.14f);
        add(shadow);

        // 2 units larger than the card, it shows as a 1-unit edge on every side.
        ColorBlock cardBorder = new ColorBlock(cardW + 2, cardH + 2, 0xFFF0EDF8);
        cardBorder.x = cardX - 1;
        cardBorder.y = cardY - 1;
        add(cardBorder);

        ColorBlock card = new ColorBlock(cardW, cardH, 0xFFFBFAFD);
        card.x = cardX;
        card.y = cardY;
        add(card);

        RenderedTextBlock titleBlock = plainText("隐私政策", 10, 0xFF22242F, cardW - pad * 2, RenderedTextBlock.LEFT_ALIGN);
        titleBlock.setPos(cardX + pad, cardY + pad);
        align(titleBlock);
        add(titleBlock);

        // The labels are measured before the scroll pane exists, because the pane's bottom depends
        // on the button row's y.
        RenderedTextBlock btnDisText = plainText("不同意并退出", 6, 0xFF6D36F2, cardW / 2f, RenderedTextBlock.CENTER_ALIGN);
        RenderedTextBlock btnAgrText = plainText("同意并继续", 6, 0xFF7A48FF, cardW / 2f, RenderedTextBlock.CENTER_ALIGN);

        float buttonBottomPad = landscape() ? 6 : 8;
        float btnY = cardY + cardH - btnAgrText.height() - buttonBottomPad;
        float btnGap = landscape() ? 8 : 10;
        float totalBtnW = btnDisText.width() + btnGap + btnAgrText.width();
        // Right-aligns the pair: the agree label ends pad units from the card's right edge.
        float btnStartX = cardX + cardW - totalBtnW - pad;
        btnDisText.setPos(btnStartX, btnY);
        btnAgrText.setPos(btnDisText.right() + btnGap, btnY);
        align(btnDisText);
        align(btnAgrText);
        add(btnDisText);
        add(btnAgrText);

        // The pane fills the gap between the title and the buttons, with a 5 or 7 unit margin at
        // each end.
        float scrollTop = titleBlock.bottom() + (landscape() ? 5 : 7);
        float scrollBottom = btnY - (landscape() ? 5 : 7);
        float scrollW = cardW - pad * 2 - 2;
        // Subclassed only to tint and fade the scrollbar thumb after it is made.
        ScrollPane list = new ScrollPane(new Component()) {
            @Override
            protected void createChildren() {
                super.createChildren();
                thumb.hardlight(0xB8A9E4);
                thumb.alpha(0.26f);
            }
        };
        add(list);

        Component content = list.content();
        float y = 0;
        float textW = scrollW - 6;
        // Each call returns the y where the next section starts, so the sections stack with no
        // overlap.
        y = addParagraph(content, y, null, INTRO_TEXT, textW, false);
        y = addParagraph(content, y, "【开发者信息】", DEVELOPER_TEXT, textW, false);
        y = addParagraph(content, y, "【隐私政策】", PRIVACY_TEXT, textW, false);
        y = addParagraph(content, y, "【第三方SDK说明】", SDK_TEXT, textW, true);
        y = addParagraph(content, y, "【用户协议】", USER_TEXT, textW, false);
        y = addParagraph(content, y, null, FOOTER_TEXT, textW, false);
        // The content height set here is what the pane scrolls over.
        content.setSize(scrollW, y);
        list.setRect(cardX + pad, scrollTop, scrollW, scrollBottom - scrollTop);
        list.scrollTo(0, 0);

        // touch areas are slightly larger than the button labels
        PointerArea disagreeArea = new PointerArea(
                btnDisText.left() - 2,
                btnDisText.top() - 3,
                btnDisText.width() + 4,
                btnDisText.height() + 6){
            @Override
            protected void onClick(PointerEvent event) {
                // Closes the game; nothing is saved.
                Game.instance.finish();
            }
        };
        add(disagreeArea);

        PointerArea agreeArea = new PointerArea(
                btnAgrText.left() - 2,
                btnAgrText.top() - 3,
                btnAgrText.width() + 4,
                btnAgrText.height() + 6) {
            @Override
            protected void onClick(PointerEvent event) {
                ObleTraDungeon.logStartupFlow("Compliance agree clicked");
                // Saved before the callback and scene switch, so it is already stored when they
                // run.
                SPDSettings.privacyAccepted(true);
                // The callback is optional; when it is null only the flag is saved and the scene
                // changes.
                if (ObleTraDungeon.onPrivacyAccepted != null) {
                    ObleTraDungeon.onPrivacyAccepted.run();
                }
                ObleTraDungeon.switchNoFade(ObleTraDungeon.nextSceneAfterPrivacyAccepted());
            }
        };
        add(agreeArea);
    }

    @Override
    public void onBackPressed() {
        // Back acts the same as the disagree button.
        Game.instance.finish();
    }

    /**
     * Builds an unbordered, unhighlighted block tinted with color; the wrap width is cast to int,
     * so 79.5 becomes 79.
     */
    private RenderedTextBlock plainText(String text, int size, int color, float width, int align) {
        RenderedTextBlock block = renderTextBlock(size);
        block.setBordered(false);
        block.setHightlighting(false);
        block.hardlight(color);
        block.align(align);
        block.text(text, (int)width);
        return block;
    }

    /**
     * With a heading, the body starts 3 units below it. Example: a heading ending at 8 puts the
     * body at 11, and a body ending at 40 returns 47 for normal text or 46 for technical text.
     */
    private float addParagraph(Component content, float y, String heading, String body, float width, boolean technical) {
        if (heading != null) {
            RenderedTextBlock headingBlock = plainText(heading, 5, 0xFF273142, width, RenderedTextBlock.LEFT_ALIGN);
            headingBlock.lineSpacing(3);
            headingBlock.setPos(0, y);
            content.add(headingBlock);
            y = headingBlock.bottom() + 3;
        }

        RenderedTextBlock bodyBlock = plainText(body, 4, 0xFF4C5A67, width, RenderedTextBlock.LEFT_ALIGN);
        // Technical sections use 4 instead of 5 for line spacing and a gap of 6 instead of 7 after
        // them.
        bodyBlock.lineSpacing(technical ? 4 : 5);
        bodyBlock.setPos(0, y);
        content.add(bodyBlock);
        return bodyBlock.bottom() + (technical ? 6 : 7);
    }
}
