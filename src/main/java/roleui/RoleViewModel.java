package roleui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The role screen's state: the user's roles, the selected positions (ordinals of RoleType), and the
 * save's progress, success and error. createMode: the user has no profile yet, so saving creates
 * it instead of updating it.
 */
public class RoleViewModel extends ViewModel {
    public final MutableLiveData roles = new MutableLiveData();
    public final MutableLiveData selection = new MutableLiveData();
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData success = new MutableLiveData();
    public final MutableLiveData errorMessage = new MutableLiveData();
    public boolean createMode;
}
