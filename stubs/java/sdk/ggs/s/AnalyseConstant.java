// Stand-in for the ads host's AnalyseConstant (sdk.ggs, not served): its log tag.
package sdk.ggs.s;

public class AnalyseConstant {
    public static final String SGADSLOGTAG = "SGAds";
}
