package com.npaw.youbora.lib6.utils.youboraconfigutils;

/**
 * This class exposes all available resources from this module
 */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int yb_checkEnabled_AccountCode = 2131296707;
        public static final int yb_checkEnabled_AdExtraparam1 = 2131296708;
        public static final int yb_checkEnabled_AdExtraparam10 = 2131296709;
        public static final int yb_checkEnabled_AdExtraparam2 = 2131296710;
        public static final int yb_checkEnabled_AdExtraparam3 = 2131296711;
        public static final int yb_checkEnabled_AdExtraparam4 = 2131296712;
        public static final int yb_checkEnabled_AdExtraparam5 = 2131296713;
        public static final int yb_checkEnabled_AdExtraparam6 = 2131296714;
        public static final int yb_checkEnabled_AdExtraparam7 = 2131296715;
        public static final int yb_checkEnabled_AdExtraparam8 = 2131296716;
        public static final int yb_checkEnabled_AdExtraparam9 = 2131296717;
        public static final int yb_checkEnabled_AnonymousUser = 2131296718;
        public static final int yb_checkEnabled_ContentBitrate = 2131296719;
        public static final int yb_checkEnabled_ContentCdn = 2131296720;
        public static final int yb_checkEnabled_ContentDuration = 2131296721;
        public static final int yb_checkEnabled_ContentFps = 2131296722;
        public static final int yb_checkEnabled_ContentIsLive = 2131296723;
        public static final int yb_checkEnabled_ContentRendition = 2131296724;
        public static final int yb_checkEnabled_ContentResource = 2131296725;
        public static final int yb_checkEnabled_ContentThroughput = 2131296726;
        public static final int yb_checkEnabled_ContentTitle = 2131296727;
        public static final int yb_checkEnabled_ContentTitle2 = 2131296728;
        public static final int yb_checkEnabled_ContentTransactionCode = 2131296729;
        public static final int yb_checkEnabled_DeviceCode = 2131296730;
        public static final int yb_checkEnabled_Extraparam1 = 2131296731;
        public static final int yb_checkEnabled_Extraparam10 = 2131296732;
        public static final int yb_checkEnabled_Extraparam2 = 2131296733;
        public static final int yb_checkEnabled_Extraparam3 = 2131296734;
        public static final int yb_checkEnabled_Extraparam4 = 2131296735;
        public static final int yb_checkEnabled_Extraparam5 = 2131296736;
        public static final int yb_checkEnabled_Extraparam6 = 2131296737;
        public static final int yb_checkEnabled_Extraparam7 = 2131296738;
        public static final int yb_checkEnabled_Extraparam8 = 2131296739;
        public static final int yb_checkEnabled_Extraparam9 = 2131296740;
        public static final int yb_checkEnabled_Host = 2131296741;
        public static final int yb_checkEnabled_NetworkConnectionType = 2131296742;
        public static final int yb_checkEnabled_NetworkIP = 2131296743;
        public static final int yb_checkEnabled_NetworkISP = 2131296744;
        public static final int yb_checkEnabled_ParseCdnNameHeader = 2131296745;
        public static final int yb_checkEnabled_StreamingProtocol = 2131296746;
        public static final int yb_checkEnabled_UserType = 2131296747;
        public static final int yb_checkEnabled_Username = 2131296748;
        public static final int yb_checkEnabled_autoDetectBackground = 2131296749;
        public static final int yb_checkEnabled_offline = 2131296750;
        public static final int yb_checkValue_ContentIsLive = 2131296751;
        public static final int yb_checkValue_Enabled = 2131296752;
        public static final int yb_checkValue_Https = 2131296753;
        public static final int yb_checkValue_ParseCdnNode = 2131296754;
        public static final int yb_checkValue_ParseHls = 2131296755;
        public static final int yb_spinner_StreamingProtocol = 2131296756;
        public static final int yb_text_AccountCode = 2131296757;
        public static final int yb_text_AdExtraparam1 = 2131296758;
        public static final int yb_text_AdExtraparam10 = 2131296759;
        public static final int yb_text_AdExtraparam2 = 2131296760;
        public static final int yb_text_AdExtraparam3 = 2131296761;
        public static final int yb_text_AdExtraparam4 = 2131296762;
        public static final int yb_text_AdExtraparam5 = 2131296763;
        public static final int yb_text_AdExtraparam6 = 2131296764;
        public static final int yb_text_AdExtraparam7 = 2131296765;
        public static final int yb_text_AdExtraparam8 = 2131296766;
        public static final int yb_text_AdExtraparam9 = 2131296767;
        public static final int yb_text_AnonymousUser = 2131296768;
        public static final int yb_text_ContentBitrate = 2131296769;
        public static final int yb_text_ContentCdn = 2131296770;
        public static final int yb_text_ContentDuration = 2131296771;
        public static final int yb_text_ContentFps = 2131296772;
        public static final int yb_text_ContentRendition = 2131296773;
        public static final int yb_text_ContentResource = 2131296774;
        public static final int yb_text_ContentThroughput = 2131296775;
        public static final int yb_text_ContentTitle = 2131296776;
        public static final int yb_text_ContentTitle2 = 2131296777;
        public static final int yb_text_ContentTransactionCode = 2131296778;
        public static final int yb_text_DeviceCode = 2131296779;
        public static final int yb_text_Extraparam1 = 2131296780;
        public static final int yb_text_Extraparam10 = 2131296781;
        public static final int yb_text_Extraparam2 = 2131296782;
        public static final int yb_text_Extraparam3 = 2131296783;
        public static final int yb_text_Extraparam4 = 2131296784;
        public static final int yb_text_Extraparam5 = 2131296785;
        public static final int yb_text_Extraparam6 = 2131296786;
        public static final int yb_text_Extraparam7 = 2131296787;
        public static final int yb_text_Extraparam8 = 2131296788;
        public static final int yb_text_Extraparam9 = 2131296789;
        public static final int yb_text_Host = 2131296790;
        public static final int yb_text_NetworkConnectionType = 2131296791;
        public static final int yb_text_NetworkIP = 2131296792;
        public static final int yb_text_NetworkISP = 2131296793;
        public static final int yb_text_ParseCdnNameHeader = 2131296794;
        public static final int yb_text_UserType = 2131296795;
        public static final int yb_text_Username = 2131296796;
        public static final int youbora_options_AccountCode = 2131296804;
        public static final int youbora_options_AdExtraparam1 = 2131296805;
        public static final int youbora_options_AdExtraparam10 = 2131296806;
        public static final int youbora_options_AdExtraparam2 = 2131296807;
        public static final int youbora_options_AdExtraparam3 = 2131296808;
        public static final int youbora_options_AdExtraparam4 = 2131296809;
        public static final int youbora_options_AdExtraparam5 = 2131296810;
        public static final int youbora_options_AdExtraparam6 = 2131296811;
        public static final int youbora_options_AdExtraparam7 = 2131296812;
        public static final int youbora_options_AdExtraparam8 = 2131296813;
        public static final int youbora_options_AdExtraparam9 = 2131296814;
        public static final int youbora_options_AnonymousUser = 2131296815;
        public static final int youbora_options_ContentBitrate = 2131296816;
        public static final int youbora_options_ContentCdn = 2131296817;
        public static final int youbora_options_ContentDuration = 2131296818;
        public static final int youbora_options_ContentFps = 2131296819;
        public static final int youbora_options_ContentIsLive = 2131296820;
        public static final int youbora_options_ContentRendition = 2131296821;
        public static final int youbora_options_ContentResource = 2131296822;
        public static final int youbora_options_ContentThroughput = 2131296823;
        public static final int youbora_options_ContentTitle = 2131296824;
        public static final int youbora_options_ContentTitle2 = 2131296825;
        public static final int youbora_options_ContentTransactionCode = 2131296826;
        public static final int youbora_options_DeviceCode = 2131296827;
        public static final int youbora_options_Extraparam1 = 2131296828;
        public static final int youbora_options_Extraparam10 = 2131296829;
        public static final int youbora_options_Extraparam2 = 2131296830;
        public static final int youbora_options_Extraparam3 = 2131296831;
        public static final int youbora_options_Extraparam4 = 2131296832;
        public static final int youbora_options_Extraparam5 = 2131296833;
        public static final int youbora_options_Extraparam6 = 2131296834;
        public static final int youbora_options_Extraparam7 = 2131296835;
        public static final int youbora_options_Extraparam8 = 2131296836;
        public static final int youbora_options_Extraparam9 = 2131296837;
        public static final int youbora_options_Host = 2131296838;
        public static final int youbora_options_NetworkConnectionType = 2131296839;
        public static final int youbora_options_NetworkIP = 2131296840;
        public static final int youbora_options_NetworkISP = 2131296841;
        public static final int youbora_options_ParseCdnNameHeader = 2131296842;
        public static final int youbora_options_StreamingProtocol = 2131296843;
        public static final int youbora_options_UserType = 2131296844;
        public static final int youbora_options_Username = 2131296845;
        public static final int yb_title_Enabled = 2131296797;
        public static final int yb_title_Https = 2131296798;
        public static final int yb_title_ParseCdnNode = 2131296799;
        public static final int yb_title_ParseHls = 2131296800;
        public static final int yb_title_autoDetectBackground = 2131296801;
        public static final int yb_title_offline = 2131296802;
        public static final int button_youbora_send_offline = 2131296357;
        public static final int button_youbora_reset_config = 2131296356;

        private id() {
        }
    }

    public static final class layout {
        public static final int youbora_config_activity = 2131427437;

        private layout() {
        }
    }

    public static final class array {
        public static final int streaming_protocols = 2130903071;

        private array() {
        }
    }

    public static final class color {
        public static final int separator_color = 2131099737;

        private color() {
        }
    }

}
