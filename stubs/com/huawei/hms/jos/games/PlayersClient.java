/* Stand-in for the Huawei HMS players client, not the real SDK: the player is the signed-in account's. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;

public class PlayersClient {
    public static final int NOT_SIGNED_IN = 7018;

    public Task<Player> getGamePlayer() {
        AuthAccount account = AuthAccount.signedIn();
        return account == null ? Task.<Player>forException(new ApiException(NOT_SIGNED_IN, "not signed in"))
                : Task.forResult(new Player(account));
    }
}
