-- Data of the stand-in for the university's web services (stubs/servidor), for this project's
-- tests and start: schema and rows, loaded into a fresh in-memory H2 database (identifiers keep
-- their case). One section per module; each helper edits only its own section.

-- ===== generales =====
-- Sistemas y aplicativos (getSistema, getAplicativo); otro sistema/aplicativo = mas filas
CREATE TABLE sistema (codigo INT PRIMARY KEY, nombre VARCHAR(100));
CREATE TABLE aplicativo (codigo INT PRIMARY KEY, idSistema INT, nombre VARCHAR(100));
-- Versiones de cada aplicativo (ultimaVersion); fechaFin NULL = vigente sin fin
CREATE TABLE versionAplicativo (idAplicativo INT, versionV INT, fechaInicio TIMESTAMP, fechaFin TIMESTAMP,
    PRIMARY KEY (idAplicativo, versionV));
-- Modulos de cada aplicativo y version (getModulosActivos)
CREATE TABLE moduloAplicativo (idAplicativo INT, versionV INT, codigoModulo INT, nombreModulo VARCHAR(100),
    activo BOOLEAN);
CREATE TABLE programaAcademico (codigo INT PRIMARY KEY, nombre VARCHAR(100));
-- Estudiantes: password = la del servicio de ingreso (isConectadoEstudianteWeb);
-- activo FALSE = el codigo ya no trae datos (consularEstudianteUis no responde nada)
CREATE TABLE estudiante (codigoEstudiante INT PRIMARY KEY, password VARCHAR(50), activo BOOLEAN,
    sede INT, codigoPrograma INT, primerNombre VARCHAR(50), segundoNombre VARCHAR(50),
    primerApellido VARCHAR(50), segundoApellido VARCHAR(50), tipoDocumentoIdentificacion VARCHAR(5),
    documentoIdentificacionEstudiante VARCHAR(20), genero VARCHAR(1), email VARCHAR(100),
    telefonoReside VARCHAR(20), direccionReside VARCHAR(100), barrio VARCHAR(50), email_instituc VARCHAR(100));
-- Correo institucional aparte (getEmailInstitucional), para quien no lo trae en sus datos
CREATE TABLE correoInstitucional (codigo INT PRIMARY KEY, email VARCHAR(100));

INSERT INTO sistema VALUES (1, 'BIENESTAR UNIVERSITARIO');
INSERT INTO aplicativo VALUES (1, 1, 'MOVILBU-ANDROID');
INSERT INTO versionAplicativo VALUES
    (1, 15, TIMESTAMP '2018-01-15 00:00:00', TIMESTAMP '2019-12-31 00:00:00'),
    (1, 16, TIMESTAMP '2020-01-15 00:00:00', NULL);
INSERT INTO moduloAplicativo VALUES
    (1, 16, 100, 'CITAS MEDICAS', TRUE),
    (1, 16, 200, 'BENEFICIOS', TRUE),
    (1, 16, 500, 'COMEDORES', TRUE),
    (1, 16, 400, 'APOYO ACADEMICO', TRUE);
INSERT INTO programaAcademico VALUES (11, 'INGENIERIA DE SISTEMAS'), (12, 'MEDICINA'), (13, 'DERECHO');
INSERT INTO estudiante VALUES
    (2150001, 'clave1', TRUE, 1, 11, 'ANA', 'MARIA', 'PEREZ', 'GOMEZ', 'CC', '1098000001', 'F',
        'ana.perez@correo.com', '3001110001', 'CALLE 10 # 20-30', 'CENTRO', 'ana.perez@quasato.edu.co'),
    (2150002, 'clave2', TRUE, 1, 12, 'CARLOS', 'ANDRES', 'ROJAS', 'DIAZ', 'CC', '1098000002', 'M',
        'carlos.rojas@correo.com', '3001110002', 'CARRERA 27 # 9-15', 'SAN ALONSO', NULL),
    (2150003, 'clave3', TRUE, 1, 13, 'LUISA', NULL, 'MARTINEZ', 'SUAREZ', 'TI', '1098000003', 'F',
        NULL, NULL, NULL, NULL, NULL),
    (2150004, 'clave4', TRUE, 2, 11, 'JORGE', NULL, 'CASTRO', 'RUIZ', 'CC', '1098000004', 'M',
        'jorge.castro@correo.com', '3001110004', 'CALLE 5 # 3-12', 'LA PLAYA', NULL),
    (2150005, 'clave5', FALSE, 1, 12, 'PEDRO', NULL, 'LOPEZ', 'MORA', 'CC', '1098000005', 'M',
        'pedro.lopez@correo.com', NULL, NULL, NULL, NULL);
INSERT INTO correoInstitucional VALUES (2150002, 'carlos.rojas@quasato.edu.co');

-- ===== pqrs =====

-- ===== citas =====

-- ===== beneficios =====

-- ===== comedores =====

-- ===== apoyo =====

-- ===== tutor =====
