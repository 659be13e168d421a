/**
 * Callback that exposes a roster option and practice-session status, and receives a
 * SwitchToPolling request.
 */
public interface  IAtPollingBasic_Sink {

	int getRosterOption();

	int GetPracticeSesionStatue();

	void SwitchToPolling(int mTcSubStatus);

}
