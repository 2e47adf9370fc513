package com.payu.ui.view.fragments

import androidx.fragment.app.Fragment

/** The card entry screen (its views and handlers come with the card screens). */
class CardFragment : Fragment()
