/* Stand-in for HMS Core's players client: the player of the signed-in account, or a failure. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    public Task<Player> getGamePlayer() {
        AuthAccount account = AccountAuthManager.signedIn();
        if (account == null) {
            return Task.failed(new ApiException(new Status(1, "not signed in")));
        }
        return Task.done(new Player(account));
    }
}
