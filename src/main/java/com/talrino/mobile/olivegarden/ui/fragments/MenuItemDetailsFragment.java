package com.talrino.mobile.olivegarden.ui.fragments;

public class MenuItemDetailsFragment extends OGBaseTabFragment { }
