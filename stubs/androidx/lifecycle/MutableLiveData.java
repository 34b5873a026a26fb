package androidx.lifecycle;

/**
 * Stand-in for androidx's MutableLiveData (served only as an AAR).
 */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
