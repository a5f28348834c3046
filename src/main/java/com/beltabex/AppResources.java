/*
 * Copies resource ids from the com.jalvavik R class into static int fields, grouped into one
 * nested holder class per resource kind: view ids, layouts, animations, icons and images. No value
 * is computed here. Each field takes the R field of the same name, so a resource renamed in XML
 * also needs its right-hand side changed here. The classes declare no methods and hold no state
 * beyond these ids.
 */
package com.beltabex;

import com.jalvavik.R;

/**
 * The IMPS module's names for the app's resources: constants equal to the R ids (so they also
 * serve in ButterKnife annotations).
 */
public final class AppResources {

    /**
     * View ids, one per R.id the module uses. Each field name matches its R.id name, so a view is
     * found under the same identifier through either class.
     */
    public static final class ViewIds {
        public static final int ImgVw_Letters = R.id.ImgVw_Letters;
        public static final int TxtVw_DisplayName = R.id.TxtVw_DisplayName;
        public static final int acc_no = R.id.acc_no;
        public static final int accountname_spinner = R.id.accountname_spinner;
        public static final int amt = R.id.amt;
        public static final int app_bar = R.id.app_bar;
        public static final int ben_mobileno = R.id.ben_mobileno;
        public static final int ben_name = R.id.ben_name;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btnregister = R.id.btnregister;
        public static final int btnupdate = R.id.btnupdate;
        public static final int button = R.id.button;
        public static final int buttonproceed = R.id.buttonproceed;
        public static final int customerauth_loader = R.id.customerauth_loader;
        public static final int editbankname = R.id.editbankname;
        public static final int editrem_mobile = R.id.editrem_mobile;
        public static final int editrem_name = R.id.editrem_name;
        public static final int fromdate = R.id.fromdate;
        public static final int go = R.id.go;
        public static final int ifsc = R.id.ifsc;
        public static final int impsregisterloader = R.id.impsregisterloader;
        public static final int impstransballoader = R.id.impstransballoader;
        public static final int ld_error_message = R.id.ld_error_message;
        public static final int ld_icon = R.id.ld_icon;
        public static final int ld_message = R.id.ld_message;
        public static final int ld_top_title = R.id.ld_top_title;
        public static final int listimpsreport = R.id.listimpsreport;
        public static final int loader = R.id.loader;
        /**
         * The six PIN entry ids are listed alphabetically, not in entry order: fifth, first,
         * forth, second, sixth, third. Code that walks them in order must name each one explicitly
         * rather than rely on declaration order.
         */
        public static final int pin_fifth_edittext = R.id.pin_fifth_edittext;
        public static final int pin_first_edittext = R.id.pin_first_edittext;
        public static final int pin_forth_edittext = R.id.pin_forth_edittext;
        public static final int pin_second_edittext = R.id.pin_second_edittext;
        public static final int pin_sixth_edittext = R.id.pin_sixth_edittext;
        public static final int pin_third_edittext = R.id.pin_third_edittext;
        public static final int remarks = R.id.remarks;
        public static final int resendOtp = R.id.resendOtp;
        public static final int spinner_accname = R.id.spinner_accname;
        public static final int spinner_bankname = R.id.spinner_bankname;
        public static final int status = R.id.status;
        public static final int tabsimps = R.id.tabsimps;
        public static final int textinputremitter = R.id.textinputremitter;
        public static final int textmsg = R.id.textmsg;
        public static final int textusername = R.id.textusername;
        public static final int textverify = R.id.textverify;
        public static final int todate = R.id.todate;
        public static final int txtaccno = R.id.txtaccno;
        public static final int txtamt = R.id.txtamt;
        public static final int txtbanktid = R.id.txtbanktid;
        public static final int txtbenmobile = R.id.txtbenmobile;
        public static final int txtbenname = R.id.txtbenname;
        public static final int txtcharge = R.id.txtcharge;
        public static final int txtclosbal = R.id.txtclosbal;
        public static final int txtdatetime = R.id.txtdatetime;
        public static final int txtopenbal = R.id.txtopenbal;
        public static final int txtreceitid = R.id.txtreceitid;
        public static final int viewpagerimps = R.id.viewpagerimps;
    }

    /**
     * Nine layout ids, taken by the same names from R.layout. A layout must be added as a field
     * here before code can refer to it through this class.
     */
    public static final class LayoutIds {
        public static final int activity_imps_consumer_auth = R.layout.activity_imps_consumer_auth;
        public static final int activity_imps_transaction_list = R.layout.activity_imps_transaction_list;
        public static final int activity_imps_transfer_balance = R.layout.activity_imps_transfer_balance;
        public static final int dialog_text_input = R.layout.dialog_text_input;
        public static final int fragment_benificiary_register = R.layout.fragment_benificiary_register;
        public static final int fragment_imps_report = R.layout.fragment_imps_report;
        public static final int fragment_payment = R.layout.fragment_payment;
        public static final int view_list_item = R.layout.view_list_item;
        public static final int view_list_no_selection_item = R.layout.view_list_no_selection_item;
    }

    /**
     * Two animation ids. PrepaidFragment passes the same R.anim pair directly to
     * overridePendingTransition, as the enter and then the exit animation, without going through
     * these fields.
     */
    public static final class Animations {
        public static final int push_left_in = R.anim.push_left_in;
        public static final int push_left_out = R.anim.push_left_out;
    }

    /**
     * Icon ids drawn from two resource types: cross, pending and tick come from R.mipmap, while
     * ic_network_check_black_24dp comes from R.drawable. Moving an image between those folders
     * changes which R class the field must read.
     */
    public static final class DrawableIcons {
        public static final int cross = R.mipmap.cross;
        public static final int pending = R.mipmap.pending;
        public static final int tick = R.mipmap.tick;
        public static final int ic_network_check_black_24dp = R.drawable.ic_network_check_black_24dp;
    }

    /**
     * A single image id, otp, from R.drawable. It sits apart from DrawableIcons even though both
     * read drawable resources, so search both holders when looking for a drawable.
     */
    public static final class ImageIds {
        public static final int otp = R.drawable.otp;
    }
}
