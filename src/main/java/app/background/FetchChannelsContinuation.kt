package app.background
