/*
 * Shows a modal dialog with a scrollable protocol text and a close button, built entirely in code
 * rather than from XML. The open method picks the text, supplied or built-in, stores the context
 * and then calls buildDialog. buildDialog assembles a view tree of nested LinearLayouts, wires the
 * key, click and dismiss listeners, and shows the result at once. show and dismissDialog act on
 * the Dialog kept from the latest open call, so both do nothing until open has run.
 */
package com.welvaren.sdk.base.login.protocol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.LayoutConstants;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.DrawableLoader;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.util.CommonUtils;

/**
 * 用户信息保护协议 Dialog
 */
public class UserProtocolDialog {
    /**
     * 协议文案
     */
    private String protocolText;

    /**
     * Null until the first open call. Each later open builds a new Dialog and overwrites this
     * reference.
     */
    private Dialog dialog;

    /**
     * Assigned in open before buildDialog runs, because buildDialog uses this field for contentLL
     * and for DialogFactory.create.
     */
    private Context context;

    /**
     * Holds the close button created by the latest buildDialog call. It is package-visible, so
     * code in the same package can reach it.
     */
    ImageView closeImage;

    /**
     * Static, so one value is shared by every instance of this dialog class.
     */
    static long lastKeyTime = 0L;

    /**
     * A single static listener instance is shared by every dialog this class builds.
     */
    private static DialogInterface.OnKeyListener backKeyListener = new BackKeyListener();

    /**
     * Created per instance with a reference to this object, so every close button built by this
     * instance uses the same listener.
     */
    private View.OnClickListener closeClickListener = new CloseClickListener(this);

    /**
     * Fallback text that open uses when it receives an empty protocol text.
     */
    private String defaultProtocolText = "個人情報保護に関する基本方針\n" +
            "EXAMPLE GAMES CO.（以下「当社」といいます。）は個人情報に関する法令およびその他の規範を遵守すると共に、下記事項に従い適切な取扱い及び保護に努めます。\n" +
            "個人情報を不正に収集、使用いたしません。\n" +
            "個人情報の利用目的を明確にし、適法かつ適切な方法のみで使用します。\n" +
            "保有する個人情報を、適法かつ適切な方法で維持、管理します。\n" +
            "個人情報の取り扱いに関して、情報主体が適切に関与できるよう配慮します。\n" +
            "個人情報に関する社内体制を整え、適法かつ適切に運用されるよう継続的に見直し、改善に努めます。\n" +
            "個人情報保護について社内教育を行い、その内容を周知します。\n" +
            "\n" +
            "個人情報の取り扱い\n" +
            "本「プライバシーポリシー」は、当社が運営するアプリケーションおよび各サービスサイト（以下「本サービス」といいます。）において、本サービス利用にあたって利用者に適用されるサービス利用規約の一部を構成しており、利用者が本サービスを利用するときに適用されます。\n" +
            "また、本サービスにおいて利用者から取得した個人情報は、本プライバシーポリシーに従って管理されます。本サービスを通じて情報やサービスを提供している会社などがそれぞれ利用者のみなさまから取得している個人情報については適用されません。また、本サービスの利用者以外の方には適用されません。\n" +
            "\n" +
            "1. 個人情報の定義\n" +
            "個人情報とは、氏名、住所、電話番号、メールアドレス、生年月日、性別など、1つまたは複合する事により特定の個人を識別できる情報を指します。\n" +
            "2. 個人情報の保護\n" +
            "当社は、個人情報の紛失、破損、改ざん、漏洩などを防止するため、セキュリティシステムの維持、管理体制の整備、社員教育の徹底などの必要かつ適切な措置を講じ、安全対策を実施し個人情報の厳重な管理を行ないます。\n" +
            "また、当社は、個人情報の取り扱いの全部または一部を委託する場合は、委託先において個人情報の安全管理が図られるよう、必要かつ適切な監督を行います。\n" +
            "\n" +
            "3. 入手方法と利用目的の公表\n" +
            "当社は個人情報の収集にあたり、お客様に対し利用目的を明らかにし、収集した個人情報の利用範囲を限定し、適切に取り扱います。また、当該利用目的の範囲を超えて利用する必要が発生した際には、改めて新たな理由目的について通知または公表し、お客様の同意を得た上で利用いたします。\n" +
            "\n" +
            "4. 個人情報の利用\n" +
            "当社は、個人情報を適切に管理し、いかなる第三者にも提供いたしません。ただし、下記いずれかに該当する場合はこれの限りではありません。\n" +
            "1)お客様ご本人の同意がある場合\n" +
            "2)特定の個人を識別できない状態（統計資料等）で提供する場合\n" +
            "3)司法または行政機関等から、法令に基づき開示または提出を要請された場合\n" +
            "4)お客様が当社の定める利用規約、サービス利用規約などに違反し、当社の権利や財産を保護するために必要がある場合\n" +
            "5)人の生命、身体または財産の保護のために必要がある場合であって、お客様ご本人の同意を得ることが困難である場合\n" +
            "6)公衆衛生の向上または児童の健全な育成の推進のために特に必要がある場合であって、お客様ご本人の同意を得ることが困難である場合\n" +
            "7)国の機関もしくは地方公共団体またはその委託を受けた者が法令の定める事務を遂行することに対して協力する必要がある場合であって、お客様ご本人の同意を得ることにより当該事務の遂行に支障を及ぼすおそれがある場合\n" +
            "また、以下の場合には第三者提供に当たらず、情報の開示を行う場合があります。\n" +
            "1.当社が利用目的の達成に必要な範囲内において個人情報の取り扱いの全部または一部を委託する場合\n" +
            "2.合併その他の事由による事業の承継に伴って個人情報が提供される場合\n" +
            "3.個人情報保護法の定めに基づき共同利用する場合\n" +
            "\n" +
            "5. その他留意事項\n" +
            "(1)個人情報の開示\n" +
            "当社は、お客様から、個人情報保護法の定めに基づき個人情報の開示を求められた場合は、お客様ご本人からのご請求であることを確認の上で、お客様に対し、遅滞なく開示を行います（当該個人情報が存在しないときにはその旨を通知いたします。）。\n" +
            "但し、個人情報保護法その他の法令により、当社が開示の義務を負わない場合は、この限りではありません。\n" +
            "(2)個人情報の訂正等\n" +
            "当社は、お客様から、個人情報が真実でないという理由によって、その内容の訂正、追加または削除（以下「訂正等」といいます。）を求められた場合には、お客様ご本人からのご請求であることを確認の上で、利用目的の達成に必要な範囲内において、遅滞なく必要な調査を行い、その結果に基づき、個人情報の内容の訂正等を行います。\n" +
            "但し、個人情報保護法その他の法令により、当社が訂正等の義務を負わない場合は、この限りではありません。\n" +
            "(3)個人情報の利用停止等\n" +
            "当社は、お客様から、お客様の個人情報が、あらかじめ公表された利用目的の範囲を超えて取り扱われているという理由または偽りその他不正の手段により取得されたものであるという理由により、個人情報保護法の定めに基づきその利用の停止または消去（以下「利用停止等」といいます。）を求められ、そのご請求に理由があることが判明した場合には、お客様ご本人からのご請求であることを確認の上で、遅滞なく個人情報の利用停止等を行います。\n" +
            "但し、個人情報保護法その他の法令により、当社が利用停止等の義務を負わない場合は、この限りではありません。\n" +
            "(4)Cookie（クッキー）その他の技術の利用\n" +
            "当社のサービスは、Cookie及びこれに類する技術を利用することがあります。これらの技術は、当社による当社のサービスの利用状況等の把握に役立ち、サービス向上に資するものです。 Cookieを無効化されたいユーザーは、ウェブブラウザの設定を変更することによりCookieを無効化することができます。但し、Cookieを無効化すると、当社のサービスの一部の機能をご利用いただけなくなる場合があります。\n" +
            "(5)継続的改善\n" +
            "当社は、保有する個人情報に関して適用される日本の法令、その他規範を遵守するとともに、本プライバシーポリシーの内容を適宜見直し、その改善に努めるものとし、必要に応じて本プライバシーポリシーを変更することがあります。\n";

    /**
     * Both the context parameter and the context field are used here. They hold the same object
     * because open assigns the field before calling this method.
     */
    private void buildDialog(final Context context) {
        // Called before any UiUtils.dip2px call or screen-size read below, all of which read
        // UiUtils state.
        UiUtils.init(context);

        // Transparent full-size root that centres the visible panel inside the dialog window.
        final LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        ll.setBackgroundColor(Color.TRANSPARENT);
        ll.setLayoutParams(linearLayoutParams);

        LinearLayout contentLL = new LinearLayout(this.context);
        contentLL.setOrientation(LinearLayout.VERTICAL);
        contentLL.setPadding(UiUtils.dip2px(10), 0, UiUtils.dip2px(10), 0);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        // A wider-than-tall screen takes the LayoutConstants landscape size. Equal width and
        // height fall through to the portrait size.
        if (UiUtils.screenWidth > UiUtils.screenHeight) {
            contentLayoutParams.width = UiUtils.dip2px(LayoutConstants.dialogLandWidth);
            contentLayoutParams.height = UiUtils.dip2px(LayoutConstants.dialogLandHeight);
        } else {
            // Portrait height of 350 dp matches the stacked children: title 60 + text box 220 +
            // close row 60 + its top margin 10 = 350.
            contentLayoutParams.width = UiUtils.dip2px(320);
            contentLayoutParams.height = UiUtils.dip2px(350);
        }
        contentLL.setBackgroundDrawable(DrawableLoader.loadDrawable("base_login_bg.png"));
        contentLL.setLayoutParams(contentLayoutParams);

        ll.addView(contentLL);

        LinearLayout titleLL = new LinearLayout(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .FILL_PARENT, UiUtils.dip2px(60));
        titleLL.setGravity(Gravity.CENTER);
        titleLL.setLayoutParams(titleParams);

        ImageView image = new ImageView(context);
        // The title image is 180 dp wide and fills the 60 dp height of its row, centred by
        // titleLL's gravity.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(UiUtils.dip2px(180),
                LinearLayout.LayoutParams.FILL_PARENT);
        image.setImageDrawable(DrawableLoader.loadDrawable("base_user_protocol_title.png"));
        image.setLayoutParams(logoParams);

        titleLL.addView(image);
        contentLL.addView(titleLL);

        LinearLayout protocolLL = new LinearLayout(context);
        LinearLayout.LayoutParams protoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .FILL_PARENT, UiUtils.dip2px(220));
        protocolLL.setBackgroundDrawable(DrawableLoader.loadDrawable("base_user_protocol_content_bg.png"));
        protocolLL.setPadding(UiUtils.dip2px(20), 0, UiUtils.dip2px(20), 0);
        protocolLL.setGravity(Gravity.CENTER);
        protocolLL.setLayoutParams(protoParams);

        TextView protocol = new TextView(context);
        // The text view is 180 dp tall inside a 220 dp box, so longer text must scroll within it.
        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, UiUtils.dip2px(180));
        protocol.setLayoutParams(pParams);
        // Multi-line mode together with ScrollingMovementMethod lets the user scroll the full
        // protocol text inside the fixed 180 dp height.
        protocol.setSingleLine(false);
        protocol.setScrollContainer(true);
        protocol.setText(this.protocolText);
        protocol.setMovementMethod(ScrollingMovementMethod.getInstance());
        protocol.setTextSize(15);

        protocolLL.addView(protocol);
        contentLL.addView(protocolLL);

        LinearLayout closeLL = new LinearLayout(context);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .FILL_PARENT, UiUtils.dip2px(60));
        // The 10 dp gap above the close row is part of the 350 dp portrait total.
        closeParams.topMargin = UiUtils.dip2px(10);
        closeLL.setGravity(Gravity.CENTER);
        closeLL.setLayoutParams(closeParams);

        ImageView backImage = new ImageView(context);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(UiUtils.dip2px(140),
                UiUtils.dip2px(40));
        backImage.setImageDrawable(DrawableLoader.loadDrawable("base_user_protocol_close.png"));
        backImage.setOnClickListener(this.closeClickListener);
        backImage.setLayoutParams(backParams);
        // Kept in a field so the current button stays reachable after this method returns.
        this.closeImage = backImage;
        closeLL.addView(backImage);

        contentLL.addView(closeLL);

        // DialogFactory.create receives the context field, not the parameter. Both refer to the
        // same object when called from open.
        this.dialog = DialogFactory.create(this.context);
        this.dialog.setOnKeyListener(backKeyListener);
        // The back key can cancel the dialog, though backKeyListener sees key events first.
        // Touches outside the panel do not close it.
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(false);
        // A new DismissListener is created for every dialog built, each holding this instance.
        this.dialog.setOnDismissListener(new DismissListener(this));

        // Passing 0 turns off the window's open and close animation.
        this.dialog.getWindow().setWindowAnimations(0);

        // The root is set as content only after the whole tree is built, and show follows
        // immediately.
        this.dialog.setContentView(ll);
        this.dialog.show();
    }

    /**
     * Dismisses only when a dialog exists and is showing, so calling it before open or twice in a
     * row does nothing.
     */
    final void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
    }

    /**
     * Re-shows a dialog that open has already built. It never builds one, so it does nothing
     * before the first open call.
     */
    public void show() {
        if ((this.dialog != null) && (!this.dialog.isShowing())) {
            this.dialog.show();
        }
    }

    /**
     * Every call builds and shows a fresh dialog from the given context and text.
     */
    public void open(Context context , String protocolText) {
        if(!CommonUtils.isEmpty(protocolText)) {
            this.protocolText = protocolText;
        } else {
            this.protocolText = this.defaultProtocolText;
        }
        this.context = context;
        this.buildDialog(context);
    }
}
