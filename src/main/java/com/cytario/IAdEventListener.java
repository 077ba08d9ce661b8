package com.cytario;

import android.os.Bundle;

/**
 * The game's ad event callbacks; each Bundle carries senceName and adsType, failures also errCode.
 */
public interface IAdEventListener {
    void onReady(Bundle bundle);

    void onShow(Bundle bundle);

    void onClose(Bundle bundle);

    void onFaild(Bundle bundle);

    void onReward(Bundle bundle);

    void onClick(Bundle bundle);
}
