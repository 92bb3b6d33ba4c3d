package air.com.miceraid.mobile;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int opaque_blue = 0x7F010000;
    }

    public static final class drawable {
        private drawable() {}

        public static final int air_72px_mobile_eula = 0x7F020003;
        public static final int banner = 0x7F020004;
        public static final int home = 0x7F020005;
        public static final int ic_adobe_logo = 0x7F020006;
        public static final int ic_adobe_tm_logo = 0x7F020007;
        public static final int ic_harman_logo = 0x7F020008;
        public static final int icon = 0x7F020009;
        public static final int mp_warning_32x32_n = 0x7F02000A;
        public static final int ouya_icon = 0x7F02000B;
        public static final int splash_landscape = 0x7F02000C;
        public static final int splash_portrait = 0x7F02000D;
    }

    public static final class id {
        private id() {}

        public static final int CertDetailsScrollView = 0x7F030000;
        public static final int CertificateDetails = 0x7F030001;
        public static final int Footer = 0x7F030002;
        public static final int Header = 0x7F030003;
        public static final int Line1 = 0x7F030004;
        public static final int Line2 = 0x7F030005;
        public static final int NegativeButton = 0x7F030006;
        public static final int NeutralButton = 0x7F030007;
        public static final int PositiveButton = 0x7F030008;
        public static final int ROW1 = 0x7F030009;
        public static final int ROW2 = 0x7F03000A;
        public static final int ServerName = 0x7F03000B;
        public static final int TrustQuestion = 0x7F03000C;
        public static final int WarningImage = 0x7F03000D;
        public static final int adview = 0x7F03000E;
        public static final int button_cancel = 0x7F03000F;
        public static final int button_ok = 0x7F030010;
        public static final int empty = 0x7F030011;
        public static final int file_save_button = 0x7F030012;
        public static final int file_save_label = 0x7F030013;
        public static final int file_save_name = 0x7F030014;
        public static final int file_save_panel = 0x7F030015;
        public static final int filecheck = 0x7F030016;
        public static final int filename = 0x7F030017;
        public static final int filepath = 0x7F030018;
        public static final int list = 0x7F030019;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_static_page = 0x7F040000;
        public static final int expandable_chooser_row = 0x7F040001;
        public static final int expandable_multiple_chooser_row = 0x7F040002;
        public static final int main = 0x7F040003;
        public static final int multiple_file_selection_panel = 0x7F040004;
        public static final int splash_screen_layout = 0x7F040005;
        public static final int ssl_certificate_warning = 0x7F040006;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int icon = 0x7F050000;
        public static final int ouya_icon = 0x7F050001;
    }

    public static final class raw {
        private raw() {}

        public static final int adobelogo = 0x7F060000;
        public static final int debugger = 0x7F060001;
        public static final int debuginfo = 0x7F060002;
        public static final int icon = 0x7F060003;
        public static final int mms_cfg = 0x7F060004;
        public static final int rgba8888 = 0x7F060005;
        public static final int ss_cfg = 0x7F060006;
        public static final int ss_sgn = 0x7F060007;
        public static final int startga = 0x7F060008;
    }

    public static final class string {
        private string() {}

        public static final int IDA_CERTIFICATE_DETAILS = 0x7F070000;
        public static final int IDA_CURL_INTERFACE_ALLSESS = 0x7F070001;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 0x7F070002;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG = 0x7F070003;
        public static final int IDA_CURL_INTERFACE_NOSESS = 0x7F070004;
        public static final int IDA_CURL_INTERFACE_OK = 0x7F070005;
        public static final int IDA_CURL_INTERFACE_SERVER = 0x7F070006;
        public static final int IDA_CURL_INTERFACE_THISSESS = 0x7F070007;
        public static final int IDA_CURL_INTERFACE_TRUSTSER = 0x7F070008;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = 0x7F070009;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT = 0x7F07000A;
        public static final int IDA_CURL_SSL_SECURITY_WARNING = 0x7F07000B;
        public static final int app_name = 0x7F07000C;
        public static final int app_version = 0x7F07000D;
        public static final int audio_files = 0x7F07000E;
        public static final int button_cancel = 0x7F07000F;
        public static final int button_exit = 0x7F070010;
        public static final int button_install = 0x7F070011;
        public static final int button_install_air_from_playstore = 0x7F070012;
        public static final int button_ok = 0x7F070013;
        public static final int empty_file_list = 0x7F070014;
        public static final int file_download = 0x7F070015;
        public static final int file_save_as = 0x7F070016;
        public static final int file_upload = 0x7F070017;
        public static final int image_files = 0x7F070018;
        public static final int text_air_missing_header = 0x7F070019;
        public static final int text_air_missing_text = 0x7F07001A;
        public static final int text_dont_show_again = 0x7F07001B;
        public static final int text_gamepreview_loading = 0x7F07001C;
        public static final int text_gamepreview_loading_error = 0x7F07001D;
        public static final int text_install_gamepreview_app = 0x7F07001E;
        public static final int text_install_runtime = 0x7F07001F;
        public static final int text_runtime_on_external_storage = 0x7F070020;
        public static final int text_runtime_required = 0x7F070021;
        public static final int title_adobe_air = 0x7F070022;
        public static final int video_files = 0x7F070023;
    }

    public static final class style {
        private style() {}

        public static final int Theme_NoShadow = 0x7F080000;
    }

    public static final class xml {
        private xml() {}

        public static final int provider_paths = 0x7F090000;
    }
}
