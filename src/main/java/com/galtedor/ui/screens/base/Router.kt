package com.galtedor.ui.screens.base

// Marker interface
interface Router
