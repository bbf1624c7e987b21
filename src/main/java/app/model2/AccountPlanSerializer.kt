package app.model2
