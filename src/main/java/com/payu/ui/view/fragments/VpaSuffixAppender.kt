package com.payu.ui.view.fragments

/** Appends the selected handle to the local VPA input. */
class VpaSuffixAppender(private val owner: CardDetailsFragment) : (String) -> Unit {
    override fun invoke(selectedHandle: String) {
        // Does nothing when the owner has no view model.
        val vm = owner.viewModel ?: return
        val current = vm.currentVpa
        vm.pendingInput.value = buildString {
            // Keeps the text before the first '@'; the handle is appended as given, e.g.
            // "name@old" with "@new" gives "name@new".
            append(current?.substringBefore('@').orEmpty())
            append(selectedHandle)
        }
    }
}
