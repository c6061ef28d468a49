/*
 * Shows a remote-config-gated quiz screen over a cover-scaled background, then hands control to
 * the post-QQ scene. create() builds the text blocks before laying anything out so their measured
 * heights can size a framed panel, which is centred vertically with the hint text. Each edit of
 * the answer field re-runs refreshSubmitState(), which normalizes the text, enables or dims the
 * submit button and rewrites the footnote. Submitting by button or Enter runs the optional join
 * callback and switches scene. The footnote's position fields are fixed in create() and reused on
 * every footnote update.
 */
package com.obletra.shatteredpixeldungeon.scenes;

import com.badlogic.gdx.utils.Align;
import com.obletra.shatteredpixeldungeon.AppRemoteConfig;
import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.ui.RedButton;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.watabou.noosa.Camera;
import com.watabou.noosa.ColorBlock;
import com.watabou.noosa.Image;
import com.watabou.noosa.TextInput;
import com.watabou.utils.RectF;

public class QqGroupQuizScene extends PixelScene {

    private static final int BG_PARCHMENT = 0xFFEAF5F0;
    private static final int HEADER_JADE = 0xFF2A7C6B;
    private static final int TEXT_DARK_GREEN = 0xFF144D3F;
    private static final int INPUT_BG = 0xFFD8EBE4;
    private static final int INPUT_BORDER = 0xFF589C8B;
    private static final int BORDER_GOLD = 0xFFC6A664;
    private static final int COLOR_HINT_RED = 0xFFFF0000;

    private static final String TOP_HINT_TEXT = "\u56de\u7b54\u95ee\u9898\u53ef\u52a0\u5165QQ\u7fa4\u7fa4\u5185\u4e0b\u8f7d\u4f60\u6240\u770b\u5230\u7684\u624b\u6e38\n\u9886\u53d6\u5927\u91cf\u798f\u5229\uff01";
    private static final String QUESTION_TEXT = "\u95ee\u9053\u591a\u4e45\u7ea7\u53ef\u4ee5\u7a7f\u5957\u88c5\uff1f";
    private static final String DEFAULT_FOOTNOTE = "*\u5fc5\u987b\u56de\u7b54\u6b63\u786e\u624d\u80fd\u70b9\u51fb\u6309\u94ae\u63d0\u4ea4*";

    private TextInput answerInput;
    private RenderedTextBlock footnote;
    private RedButton submitButton;
    /**
     * Left edge, top and wrap width of the footnote's box, set once in create(); updateFootnote()
     * re-centres the block inside this box after each text change.
     */
    private float footnoteX;
    private float footnoteY;
    private float footnoteMaxWidth;

    @Override
    public void create() {
        super.create();
        // Hides the UI camera; the layout below is measured from Camera.main instead.
        uiCamera.visible = false;

        // When the remote flag is off, no widgets are built and the scene jumps straight to the
        // next step of the flow.
        if (!AppRemoteConfig.qqGroupEnabled) {
            ObleTraDungeon.logStartupFlow("QqGroupQuiz disabled by remote config, fallback to post-QQ route");
            ObleTraDungeon.switchNoFade(ObleTraDungeon.nextSceneAfterQqFlow());
            return;
        }

        int w = Camera.main.width;
        int h = Camera.main.height;
        RectF insets = getCommonInsets();
        float uiLeft = insets.left;
        float uiTop = insets.top;
        float uiWidth = w - insets.left - insets.right;
        float uiHeight = h - insets.top - insets.bottom;
        float centerX = uiLeft + uiWidth / 2f;

        addScaledBackground(w, h);

        ColorBlock bgDim = new ColorBlock(w, h, 0x33000000);
        add(bgDim);

        // Panel width is capped at 150 and keeps a 12px margin each side on narrow screens, e.g.
        // uiWidth 300 gives 150, uiWidth 160 gives 136.
        float frameW = Math.min(uiWidth - 24f, 150f);
        float frameX = centerX - frameW / 2f;
        float headerH = 26f;
        float contentPadding = 12f;
        float inputH = 18f;
        float buttonH = 26f;
        float sectionGap = 12f;

        RenderedTextBlock hintText = plainText(TOP_HINT_TEXT, 12, COLOR_HINT_RED, uiWidth, RenderedTextBlock.CENTER_ALIGN);
        hintText.lineSpacing(2);
        hintText.hardlight(COLOR_HINT_RED);

        RenderedTextBlock question = plainText(QUESTION_TEXT, 12, TEXT_DARK_GREEN, frameW - contentPadding * 2f, RenderedTextBlock.CENTER_ALIGN);
        question.lineSpacing(2);

        // text blocks are built up front so their heights can size the frame
        RenderedTextBlock footnoteTemp = plainText(DEFAULT_FOOTNOTE, 6, INPUT_BORDER, frameW - contentPadding * 2f, RenderedTextBlock.CENTER_ALIGN);
        // Sum of every vertical piece of the panel, e.g. question 14 and footnote 8 give
        // 26+12+14+12+18+12+26+8+8+12 = 148.
        float frameH = headerH + contentPadding + question.height() + contentPadding + inputH + contentPadding + buttonH + 8f + footnoteTemp.height() + contentPadding;

        float totalContentH = hintText.height() + sectionGap + frameH;
        // Centres the hint, the gap and the panel as one block inside the inset area; the result
        // can go above uiTop if the content is taller than the area.
        float contentTop = uiTop + (uiHeight - totalContentH) / 2f;

        hintText.setPos(centerX - hintText.width() / 2f, contentTop);
        align(hintText);
        add(hintText);

        float frameY = contentTop + hintText.height() + sectionGap;

        ColorBlock frameShadow = new ColorBlock(frameW, frameH, 0x4D000000);
        frameShadow.x = frameX + 2f;
        frameShadow.y = frameY + 2f;
        add(frameShadow);

        ColorBlock frameBorder = new ColorBlock(frameW, frameH, BORDER_GOLD);
        frameBorder.x = frameX;
        frameBorder.y = frameY;
        add(frameBorder);

        // Inset by 1px on each side so the gold block behind shows as a 1px border.
        ColorBlock frameBody = new ColorBlock(frameW - 2f, frameH - 2f, BG_PARCHMENT);
        frameBody.x = frameX + 1f;
        frameBody.y = frameY + 1f;
        add(frameBody);

        ColorBlock header = new ColorBlock(frameW - 2f, headerH, HEADER_JADE);
        header.x = frameX + 1f;
        header.y = frameY + 1f;
        add(header);

        // The header spans frameY+1 to frameY+27, so this 1px line covers its last row.
        ColorBlock headerLine = new ColorBlock(frameW - 2f, 1f, BORDER_GOLD);
        headerLine.x = frameX + 1f;
        headerLine.y = frameY + headerH;
        add(headerLine);

        RenderedTextBlock title = plainText("\u8bf7\u56de\u7b54\u95ee\u9898", 12, 0xFFFFFFFF, frameW - 8f, RenderedTextBlock.CENTER_ALIGN);
        title.setPos(centerX - title.width() / 2f, frameY + (headerH - title.height()) / 2f);
        align(title);
        add(title);

        float contentY = frameY + headerH + contentPadding;
        question.setPos(centerX - question.width() / 2f, contentY);
        align(question);
        add(question);

        float inputY = contentY + question.height() + contentPadding;
        float inputW = frameW - contentPadding * 2f;
        float inputX = centerX - inputW / 2f;

        ColorBlock inputBorder = new ColorBlock(inputW, inputH, INPUT_BORDER);
        inputBorder.x = inputX;
        inputBorder.y = inputY;
        add(inputBorder);

        ColorBlock inputBg = new ColorBlock(inputW - 2f, inputH - 2f, INPUT_BG);
        inputBg.x = inputX + 1f;
        inputBg.y = inputY + 1f;
        add(inputBg);

        // Font size follows the UI camera zoom but never drops below 8.
        answerInput = new TextInput(null, false, Math.max(8, Math.round(uiCamera.zoom * 8f))) {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshSubmitState();
            }

            @Override
            public void enterPressed() {
                // Enter submits only under the same rule as the button, so an empty answer can't
                // be sent from the keyboard.
                if (submitButton != null && submitButton.active) {
                    submitAnswer();
                }
            }
        };
        answerInput.setAlignment(Align.left);
        answerInput.setMessageText("");
        answerInput.setMaxLength(16);
        answerInput.setRect(inputX + 4f, inputY, inputW - 8f, inputH);
        add(answerInput);
        answerInput.setFocused(true);

        RenderedTextBlock levelUnit = plainText("\u7ea7", 10, TEXT_DARK_GREEN, 16f, RenderedTextBlock.RIGHT_ALIGN);
        // Right-aligns the unit label inside the input box, 4px from its edge, and centres it
        // vertically.
        levelUnit.setPos(inputX + inputW - levelUnit.width() - 4f, inputY + (inputH - levelUnit.height()) / 2f);
        align(levelUnit);
        add(levelUnit);

        float buttonY = inputY + inputH + contentPadding;
        submitButton = new RedButton("\u63d0\u4ea4\u5e76\u52a0\u7fa4\u4e0b\u8f7d", 11) {
            @Override
            protected void onClick() {
                super.onClick();
                // active is false while the button is disabled for an empty answer, so clicks then
                // do nothing beyond the base click handling.
                if (active) {
                    submitAnswer();
                }
            }
        };
        submitButton.textColor(0xFFFFFFFF);
        submitButton.setRect(centerX - inputW / 2f, buttonY, inputW, buttonH);
        add(submitButton);

        buttonY += buttonH + 8f;
        footnoteMaxWidth = frameW - contentPadding * 2f;
        footnoteX = centerX - footnoteMaxWidth / 2f;
        footnoteY = buttonY;

        // Reuses the block already measured for the frame height, so the laid-out panel matches
        // the footnote actually shown.
        footnote = footnoteTemp;
        footnote.setPos(footnoteX, footnoteY);
        align(footnote);
        add(footnote);

        // Sets the initial disabled state and default footnote, since the field starts empty.
        refreshSubmitState();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the guide scene, whatever the remote flag says.
        ObleTraDungeon.switchNoFade(QqGroupGuideScene.class);
    }

    private void submitAnswer() {
        String answer = normalizeAnswer(answerInput.getText());
        // The only check made here is that the normalized answer is non-empty; on failure the
        // scene stays and the footnote shows a red prompt.
        if (answer.isEmpty()) {
            updateFootnote("\u8bf7\u8f93\u5165\u6b63\u786e\u7b54\u6848\u540e\u518d\u63d0\u4ea4", COLOR_HINT_RED);
            return;
        }

        ObleTraDungeon.logStartupFlow("QqGroupQuiz submit clicked");
        // The join callback is optional; the scene switch runs either way.
        if (ObleTraDungeon.onJoinQqGroup != null){
            ObleTraDungeon.onJoinQqGroup.run();
        }
        ObleTraDungeon.switchNoFade(ObleTraDungeon.nextSceneAfterQqFlow());
    }

    private void refreshSubmitState() {
        String answer = normalizeAnswer(answerInput.getText());
        boolean filled = !answer.isEmpty();
        submitButton.enable(filled);
        // The disabled button is also drawn at 60% opacity, so its state is visible.
        submitButton.alpha(filled ? 1f : 0.6f);
        if (!filled) {
            updateFootnote(DEFAULT_FOOTNOTE, INPUT_BORDER);
        } else {
            updateFootnote("\u5df2\u586b\u5199\u7b54\u6848\uff0c\u70b9\u51fb\u6309\u94ae\u63d0\u4ea4", HEADER_JADE);
        }
    }

    /**
     * Trims the text, then removes every occurrence of the unit character shown beside the field
     * and every ASCII space, so an input made only of spaces and that character counts as empty;
     * null also gives an empty string.
     */
    private String normalizeAnswer(String raw) {
        if (raw == null) {
            return "";
        }
        return raw.trim()
                .replace("\u7ea7", "")
                .replace(" ", "");
    }

    private void updateFootnote(String text, int color) {
        // Returns early while the footnote is not yet created in create().
        if (footnote == null) {
            return;
        }
        footnote.hardlight(color);
        footnote.text(text, (int) footnoteMaxWidth);
        // The new text can be narrower than the box, so the block is re-centred within
        // footnoteMaxWidth rather than left at footnoteX.
        footnote.setPos(footnoteX + (footnoteMaxWidth - footnote.width()) / 2f, footnoteY);
        align(footnote);
    }

    private void addScaledBackground(int w, int h) {
        Image background = new Image("promo/qq_group_bg.jpg");
        // Uses the larger of the two ratios so the image covers the whole screen and overflows on
        // one axis, e.g. a 480x270 screen over a 200x200 image gives scale 2.4, a 480x480 image
        // and y = -105.
        float scale = Math.max(w / background.width, h / background.height);
        background.scale.set(scale);
        background.x = (w - background.width()) / 2f;
        background.y = (h - background.height()) / 2f;
        add(background);
    }

    private RenderedTextBlock plainText(String text, int size, int color, float width, int align) {
        RenderedTextBlock block = renderTextBlock(size);
        block.setBordered(false);
        block.setHightlighting(false);
        block.align(align);
        // Wraps the text at the given width, cut to a whole number.
        block.text(text, (int) width);
        block.hardlight(color);
        return block;
    }
}
