// Stand-in for the ads host's SGAdsListener (sdk.ggs, not served): the events a plug-in reports.
package sdk.ggs.l;

public interface SGAdsListener {
    void onPreparedFailed(int code);

    void onExposure();

    void onClosed();

    void onIncentived();

    void onClicked();
}
