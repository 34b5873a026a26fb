package ye;

import androidx.lifecycle.ViewModel;

/**
 * The book screen's statistics model; the word-book screen creates it and reads nothing of it.
 */
public class BookStatsViewModel extends ViewModel {
}
