package taldevan.bidder;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int logo=0x7f020001;
    }
    public static final class id {
        public static final int TBetA=0x7f050002;
        public static final int TextView01=0x7f05000e;
        public static final int TextView02=0x7f050005;
        public static final int beterror=0x7f050001;
        public static final int button1=0x7f05000b;
        public static final int button2=0x7f05000c;
        public static final int conerror=0x7f05000d;
        public static final int imageView1=0x7f050000;
        public static final int newamount=0x7f05001c;
        public static final int oldamount=0x7f05001b;
        public static final int radio0=0x7f050007;
        public static final int radio1=0x7f050008;
        public static final int radio2=0x7f050009;
        public static final int radio3=0x7f05000a;
        public static final int readBet=0x7f050003;
        public static final int readIP1=0x7f050011;
        public static final int readIP2=0x7f050013;
        public static final int readIP3=0x7f050015;
        public static final int readIP4=0x7f050017;
        public static final int readNN=0x7f05000f;
        public static final int readPlayers=0x7f050006;
        public static final int readPort=0x7f050019;
        public static final int seekAmount=0x7f050004;
        public static final int textView2=0x7f050010;
        public static final int textView3=0x7f050012;
        public static final int textView4=0x7f050014;
        public static final int textView5=0x7f050016;
        public static final int textView6=0x7f050018;
        public static final int winner=0x7f05001a;
    }
    public static final class layout {
        public static final int betview=0x7f030000;
        public static final int connectview=0x7f030001;
        public static final int resultview=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
