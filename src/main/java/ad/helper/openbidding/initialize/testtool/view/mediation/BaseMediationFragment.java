/*
 * Gives mediation fragments one shared history board: setHistoryBoard creates it over a layout,
 * restart clears it and starts log capture, and erase only clears it. Detaching the fragment
 * clears it and drops the log listener. Every helper does nothing before setHistoryBoard.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.initialize.testtool.view.BaseFragment;

import android.widget.LinearLayout;

public class BaseMediationFragment extends BaseFragment {

    protected HistoryBoard board = null;

    protected void setHistoryBoard(LinearLayout historyBoard){
        board = new HistoryBoard(getActivity(),historyBoard);
    }

    protected void restartHistoryBoard(){
        if(board != null){
            board.erase();
            board.write();
        }
    }

    protected void eraseHistoryBoard(){
        if(board != null){
            board.erase();
        }
    }

    protected void removeHistoryBoard(){
        if(board != null){
            board.detach();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeHistoryBoard();
    }
}
