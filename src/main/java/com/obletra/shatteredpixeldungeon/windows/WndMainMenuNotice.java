/*
 * Builds a notice window that stacks a title, a body paragraph and an acknowledgement label, using
 * a running y position so each block starts below the previous one's bottom edge. A clickable area
 * around the label records the acknowledgement through the game class and hides the window. Back
 * presses are ignored, so this area is the only shown way to close it.
 */
package com.obletra.shatteredpixeldungeon.windows;

import com.obletra.shatteredpixeldungeon.Chrome;
import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.scenes.PixelScene;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.obletra.shatteredpixeldungeon.ui.Window;
import com.watabou.input.PointerEvent;
import com.watabou.noosa.PointerArea;

//Anti-addiction notice shown on the main menu; can only be closed by acknowledging it
public class WndMainMenuNotice extends Window {

    private static final int GAP = 5;

    private static final String TITLE =
            "防沉迷健康游戏提示";

    private static final String BODY =
            "根据国家新闻出版署《关于进一步严格管理" +
            "切实防止未成年人沉迷网络游戏的通知》，" +
            "请您合理安排游戏时间，注意适度游戏，" +
            "享受健康生活。";

    public WndMainMenuNotice() {
        super(0, 0, Chrome.get(Chrome.Type.TOAST_WHITE));

        // One wrap width is shared by all three blocks, and the window is later sized to this same
        // width.
        int width = PixelScene.landscape() ? 170 : 118;
        float pos = 8;

        RenderedTextBlock title = PixelScene.renderTextBlock(TITLE, 8);
        title.setBordered(false);
        title.setHightlighting(false);
        title.hardlight(0xFF23232B);
        title.align(RenderedTextBlock.LEFT_ALIGN);
        title.maxWidth(width);
        title.setPos(0, pos);
        add(title);
        // The next block starts 10 px below the title, since the gap is doubled.
        pos = title.bottom() + GAP * 2;

        RenderedTextBlock body = PixelScene.renderTextBlock(BODY, 6);
        body.setBordered(false);
        body.setHightlighting(false);
        body.hardlight(0xFF3C3C46);
        body.align(RenderedTextBlock.LEFT_ALIGN);
        body.lineSpacing(GAP);
        body.maxWidth(width);
        body.setPos(0, pos);
        add(body);
        pos = body.bottom() + GAP * 2;

        RenderedTextBlock acknowledge = PixelScene.renderTextBlock("\u6211\u77e5\u9053\u4e86", 7);
        acknowledge.setBordered(false);
        acknowledge.setHightlighting(false);
        acknowledge.hardlight(0xFF6D36F2);
        // Right alignment within the shared width puts the label at the window's right edge.
        acknowledge.align(RenderedTextBlock.RIGHT_ALIGN);
        acknowledge.maxWidth(width);
        acknowledge.setPos(0, pos);
        add(acknowledge);

        // The hit area reads the label's final bounds, so it must be built after setPos. It
        // reaches 2 px beyond the label on each side and 3 px above and below.
        PointerArea acknowledgeArea =
                new PointerArea(acknowledge.left() - 2, acknowledge.top() - 3, acknowledge.width() + 4, acknowledge.height() + 6) {
                    @Override
                    protected void onClick(PointerEvent event) {
                        ObleTraDungeon.acknowledgeTitleNotice();
                        WndMainMenuNotice.this.hide();
                    }
                };
        add(acknowledgeArea);

        // The window was created at 0 by 0 and is only sized once the content height is known: the
        // label's bottom plus 4 px.
        resize(width, (int) acknowledge.bottom() + 4);
        offset(0, PixelScene.landscape() ? -18 : -26);
    }

    /**
     * The empty override keeps the back key from closing the window.
     */
    @Override
    public void onBackPressed() {
    }
}
